// Stand-in for AMap (com.amap.api.maps.model): what a new circle looks like (plain stand-in, see
// README).
package com.amap.api.maps.model;

import android.graphics.Color;

/**
 * Options of AMap.addCircle(): colours and stroke width in pixels; the circle's centre and radius
 * (metres) are set on the circle.
 */
public final class CircleOptions {

    private int mStrokeColor = Color.BLACK;
    private int mFillColor = Color.TRANSPARENT;
    private float mStrokeWidth = 10f;

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }
}
