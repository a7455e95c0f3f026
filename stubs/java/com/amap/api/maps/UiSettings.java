// Stand-in for AMap (com.amap.api.maps): switches of the map's own controls and gestures (plain
// stand-in, see README).
package com.amap.api.maps;

/**
 * Map controls and gestures. The stand-in draws no controls and only pans and taps, so the
 * switches change nothing.
 */
public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
