// Stand-in for AMap (com.amap.api.maps.model): the part of the map on screen (plain stand-in, see
// README).
package com.amap.api.maps.model;

/**
 * The visible rectangle of the map.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
