// Stand-in for AMap (com.amap.api.maps.model): a line kept as a plain object on the stand-in map
// (see README).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line of an AMap, made by AMap.addPolyline().
 */
public final class Polyline {

    private final List<Polyline> mOwner;
    private final Runnable mRedraw;
    private final List<LatLng> mPoints;
    private final List<Integer> mColorValues;
    private final int mColor;
    private final float mWidth;

    /**
     * @param owner  the map's line list, which this line is added to and removed from
     * @param redraw asks the map view to draw again
     */
    public Polyline(List<Polyline> owner, Runnable redraw, PolylineOptions options) {
        mOwner = owner;
        mRedraw = redraw;
        mPoints = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        mColorValues = Collections.unmodifiableList(new ArrayList<>(options.getColorValues()));
        mColor = options.getColor();
        mWidth = options.getWidth();
        owner.add(this);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    /** @return the colour of segment {@code index}: its colour value, else the line colour */
    public int getSegmentColor(int index) {
        if (mColorValues.isEmpty()) {
            return mColor;
        }
        return mColorValues.get(Math.min(index, mColorValues.size() - 1));
    }

    public float getWidth() {
        return mWidth;
    }

    public void remove() {
        mOwner.remove(this);
        mRedraw.run();
    }
}
