// Stand-in for the maker's com.work.util library: screen size.
package com.work.util;

import android.content.Context;

/**
 * Screen size of the context's display.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** @return the display height in pixels */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
