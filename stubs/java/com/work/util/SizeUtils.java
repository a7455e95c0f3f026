// Stand-in for the maker's com.work.util library: dp to pixel conversion.
package com.work.util;

import android.content.Context;

/**
 * Size conversions with the display density of the given context.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** @return dp in pixels, rounded to the nearest pixel */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
