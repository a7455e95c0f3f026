// Stand-in for com.app.hubert.guide NewbieGuide (not served): a layout placed beside a highlight.
package com.app.hubert.guide.model;

import androidx.annotation.LayoutRes;

/**
 * The layout shown on one side of the highlighted view (Gravity.LEFT, TOP, RIGHT or BOTTOM),
 * padding dp away from it.
 */
public class RelativeGuide {

    @LayoutRes
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
