// Stand-in for AMap (com.amap.api.maps.model): a circle kept as a plain object on the stand-in map
// (see README).
package com.amap.api.maps.model;

import java.util.List;

/**
 * A circle of an AMap, made by AMap.addCircle(). The radius is in metres.
 */
public final class Circle {

    private final Runnable mRedraw;
    private volatile LatLng mCenter;
    private volatile double mRadius;
    private final int mStrokeColor;
    private final int mFillColor;
    private final float mStrokeWidth;
    private volatile boolean mVisible = true;

    /**
     * @param owner  the map's circle list, which this circle is added to
     * @param redraw asks the map view to draw again
     */
    public Circle(List<Circle> owner, Runnable redraw, CircleOptions options) {
        mRedraw = redraw;
        mStrokeColor = options.getStrokeColor();
        mFillColor = options.getFillColor();
        mStrokeWidth = options.getStrokeWidth();
        owner.add(this);
    }

    public void setCenter(LatLng center) {
        mCenter = center;
        mRedraw.run();
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setRadius(double radius) {
        mRadius = radius;
        mRedraw.run();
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

    public void setVisible(boolean visible) {
        mVisible = visible;
        mRedraw.run();
    }

    public boolean isVisible() {
        return mVisible;
    }
}
