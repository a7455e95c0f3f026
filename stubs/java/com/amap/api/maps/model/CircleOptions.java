// Stand-in for AMap (com.amap.api.maps.model): what a new circle looks like (plain stand-in, see
// README).
package com.amap.api.maps.model;

import android.graphics.Color;

/**
 * Options of AMap.addCircle(): centre, radius in metres, colours, stroke width in pixels.
 */
public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private int mStrokeColor = Color.BLACK;
    private int mFillColor = Color.TRANSPARENT;
    private float mStrokeWidth = 10f;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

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

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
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
