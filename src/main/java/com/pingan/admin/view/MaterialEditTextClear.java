/*
 * Keeps an end-side clean icon in step with the text: a TextWatcher re-runs updateCleanBtn after
 * every edit, and onTouchEvent treats a lift over the icon as a clean of both text and tag. Each
 * update carries over the start, top and bottom compound drawables, so only the end slot is owned
 * here.
 */
package com.pingan.admin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * A MaterialEditText with a clean button at its end whenever it holds text, focused or not, so
 * picker fields that take no typing can be emptied too. Cleaning also drops the view's tag, where
 * pickers keep the chosen id. setAlwaysCleanBtn(false) removes the button.
 */
public class MaterialEditTextClear extends MaterialEditText {
    private boolean isAlwaysCleanBtn = true;
    private Drawable mCleanDrawable;

    public MaterialEditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mCleanDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // 18dp in pixels, e.g. 54 px square at density 3; setCompoundDrawables draws with these
        // bounds, so without them the icon would have no size.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mCleanDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCleanBtn();
            }
        });
        // Covers text set from XML in the super constructor, which ran before the watcher was
        // added.
        updateCleanBtn();
    }

    public void setAlwaysCleanBtn(boolean alwaysCleanBtn) {
        isAlwaysCleanBtn = alwaysCleanBtn;
        updateCleanBtn();
    }

    private void updateCleanBtn() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isAlwaysCleanBtn && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mCleanDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right slot; it is non-null only while the icon is shown.
        Drawable end = getCompoundDrawables()[2];
        // Only the lift is caught, e.g. width 300, right padding 20 and a 54 px icon clear on any
        // x from 226; the down went to super and may have left the pressed state, hence
        // setPressed(false).
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setPressed(false);
            // The TextWatcher sees the emptied text and removes the icon.
            setText(null);
            setTag(null);
            // Consuming the lift keeps the field's own touch handling from running on it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
