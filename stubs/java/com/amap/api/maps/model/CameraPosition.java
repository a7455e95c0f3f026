// Stand-in for AMap (com.amap.api.maps.model): where the map camera looks (plain stand-in, see
// README).
package com.amap.api.maps.model;

/**
 * Camera target, zoom level, tilt and bearing in degrees.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
