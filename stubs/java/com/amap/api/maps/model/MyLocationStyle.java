// Stand-in for AMap (com.amap.api.maps.model): how the device location is shown (plain stand-in,
// see README).
package com.amap.api.maps.model;

import android.graphics.Color;

/**
 * Style of the my-location layer: colours of the accuracy circle and what the camera does.
 */
public final class MyLocationStyle {

    /** Show the location only. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Show it and move the camera to the first fix, once. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    /**
     * The default here is LOCATION_TYPE_LOCATE; AMap's own default is
     * LOCATION_TYPE_LOCATION_ROTATE.
     */
    private int mStrokeColor = Color.argb(180, 3, 145, 255);
    private int mRadiusFillColor = Color.argb(60, 3, 145, 255);
    private int mMyLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getRadiusFillColor() {
        return mRadiusFillColor;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }
}
