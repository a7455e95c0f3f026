// Stand-in for AMap's map core (com.amap.api.mapcore.util, an obfuscated helper the app calls):
// renders a view into a bitmap (plain stand-in, see README).
package com.amap.api.mapcore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View to bitmap, as the map does for view icons.
 */
public final class fi {

    private fi() {
    }

    /**
     * Measures the view at its wanted size, lays it out and draws it.
     *
     * @return a bitmap of the view (1 x 1 when the view wants no size)
     */
    public static Bitmap a(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
