// Stand-in for the maker's com.workstation.view library: a button view showing a
// MaterialMenuDrawable icon.
package com.workstation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the icon of its state (back arrow, close, check, menu); 48dp square when wrapping its
 * content. Clickable like a button.
 */
public class MaterialMenuView extends View {

    /** Dark grey lines, readable on the app's white bars and dialogs. */
    private static final int DEFAULT_COLOR = Color.parseColor("#333333");

    private final MaterialMenuDrawable mDrawable;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDrawable = new MaterialMenuDrawable(DEFAULT_COLOR, 2 * density);
        mDrawable.setCallback(this);
        setClickable(true);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        mDrawable.setIconState(state);
        invalidate();
    }

    public MaterialMenuDrawable.IconState getState() {
        return mDrawable.getIconState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        mDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == mDrawable || super.verifyDrawable(who);
    }
}
