// Stand-in for AMap (com.amap.api.maps.model): what a new line looks like (plain stand-in, see
// README).
package com.amap.api.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Options of AMap.addPolyline(): points, width in pixels, one colour or a colour per segment.
 */
public final class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private List<Integer> mColorValues = Collections.emptyList();
    private int mColor = Color.BLACK;
    private float mWidth = 10f;

    public PolylineOptions add(LatLng point) {
        mPoints.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    /** @param colors colour of each segment in order (segment i joins point i and i + 1) */
    public PolylineOptions colorValues(List<Integer> colors) {
        mColorValues = colors == null ? Collections.<Integer>emptyList() : new ArrayList<>(colors);
        return this;
    }

    /** Would blend the segment colours into each other; the stand-in draws each in its own colour. */
    public PolylineOptions useGradient(boolean useGradient) {
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public List<Integer> getColorValues() {
        return mColorValues;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }
}
