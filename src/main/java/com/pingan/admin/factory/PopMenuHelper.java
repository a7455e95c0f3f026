package com.pingan.admin.factory;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu anchored on a view, built at once (empty when no menu resource is given) so
 * getMenu() is never null; createMenu() starts over with an empty one for menus built in code.
 */
public class PopMenuHelper {
    private final View mAnchor;
    private final PopupMenu.OnMenuItemClickListener mListener;
    private PopupMenu mMenu;

    public PopMenuHelper(int menuResId, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        mAnchor = anchor;
        mListener = listener;
        createMenu(anchor.getContext());
        // Items from the resource go into the menu built just above.
        mMenu.inflate(menuResId);
    }

    public PopMenuHelper(View anchor, PopupMenu.OnMenuItemClickListener listener) {
        mAnchor = anchor;
        mListener = listener;
        createMenu(anchor.getContext());
    }

    /**
     * Replaces the menu with a new empty one and returns it for items to be added.
     */
    public PopupMenu createMenu(Context context) {
        // Earlier items are dropped; the click listener carries over.
        mMenu = new PopupMenu(context, mAnchor);
        mMenu.setOnMenuItemClickListener(mListener);
        return mMenu;
    }

    public PopupMenu getMenu() {
        return mMenu;
    }

    public void showMenu(Context context) {
        // Shows the menu last built by createMenu.
        mMenu.show();
    }
}
