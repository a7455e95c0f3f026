// Stand-in for AMap (com.amap.api.maps): a camera change to apply (plain stand-in, see README).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A change of the camera, made by {@link CameraUpdateFactory}.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** @return the camera after the change, for a view of the given size */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
