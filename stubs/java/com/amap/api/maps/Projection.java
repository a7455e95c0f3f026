// Stand-in for AMap (com.amap.api.maps): converts between map coordinates and screen pixels of the
// stand-in map (Web Mercator, 256-pixel tiles; see README).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Screen projection of a map for the camera and view size it was taken with (the camera target is
 * the view centre).
 */
public class Projection {

    /** Width of the whole world in pixels at zoom 0. */
    static final double TILE = 256;
    private static final double MAX_LAT = 85.05112878;

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    /** World x in pixels at the zoom. */
    static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * TILE * Math.pow(2, zoom);
    }

    /** World y in pixels at the zoom (0 at the north edge). */
    static double worldY(double latitude, double zoom) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
        return y * TILE * Math.pow(2, zoom);
    }

    static double longitude(double worldX, double zoom) {
        return worldX / (TILE * Math.pow(2, zoom)) * 360 - 180;
    }

    static double latitude(double worldY, double zoom) {
        double n = Math.PI * (1 - 2 * worldY / (TILE * Math.pow(2, zoom)));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** @return the pixel of the view where the point is drawn (may be outside the view) */
    public Point toScreenLocation(LatLng point) {
        // Tilt and bearing of the camera are ignored here, unlike AMap, whose projection follows a
        // tilted or rotated camera.
        double zoom = mCamera.zoom;
        double x = worldX(point.longitude, zoom) - worldX(mCamera.target.longitude, zoom) + mWidth / 2.0;
        double y = worldY(point.latitude, zoom) - worldY(mCamera.target.latitude, zoom) + mHeight / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** @return the map point drawn at the pixel */
    public LatLng fromScreenLocation(Point point) {
        double zoom = mCamera.zoom;
        double x = worldX(mCamera.target.longitude, zoom) + point.x - mWidth / 2.0;
        double y = worldY(mCamera.target.latitude, zoom) + point.y - mHeight / 2.0;
        return new LatLng(latitude(y, zoom), longitude(x, zoom));
    }

    /** @return the rectangle of the map inside the view */
    public VisibleRegion getVisibleRegion() {
        LatLng northwest = fromScreenLocation(new Point(0, 0));
        LatLng southeast = fromScreenLocation(new Point(mWidth, mHeight));
        return new VisibleRegion(new LatLngBounds(new LatLng(southeast.latitude, northwest.longitude),
                new LatLng(northwest.latitude, southeast.longitude)));
    }
}
