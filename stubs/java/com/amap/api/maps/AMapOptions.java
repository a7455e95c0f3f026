// Stand-in for AMap (com.amap.api.maps): options of a new map view (plain stand-in, see README).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Options of a map view made in code: its first camera.
 */
public class AMapOptions {

    private CameraPosition mCamera;

    public AMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }
}
