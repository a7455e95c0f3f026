// Stand-in for AMap (com.amap.api.maps.model): an overlay icon (plain stand-in, see README).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * The picture of a marker; made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }
}
