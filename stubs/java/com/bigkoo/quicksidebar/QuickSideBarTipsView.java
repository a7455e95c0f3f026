// Stand-in for com.bigkoo.quicksidebar (not served): the bubble that shows the touched letter
// of a QuickSideBarView beside it.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Lay it out beside the side bar with the same top; setText moves the bubble to the letter's
 * height.
 */
public class QuickSideBarTipsView extends FrameLayout {

    private final TextView mTips;
    private final int mSize;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        mTips = new TextView(context);
        mTips.setGravity(Gravity.CENTER);
        mTips.setTextColor(Color.WHITE);
        mTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFF2DA0F0);
        mTips.setBackground(background);
        addView(mTips, new LayoutParams(mSize, mSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Shows the letter centred at y (the y given by the side bar).
     */
    public void setText(String text, int position, float y) {
        mTips.setText(text);
        float top = y - mSize / 2f;
        if (getHeight() > mSize) {
            top = Math.max(0, Math.min(getHeight() - mSize, top));
        }
        mTips.setTranslationY(top);
    }
}
