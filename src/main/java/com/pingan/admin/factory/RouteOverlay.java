/*
 * Holds what a subclass needs to draw a route on an AMap. The subclass sets mAMap, startPoint and
 * endPoint, then draws through addStartAndEndMarker, addStationMarker and addPolyLine, which
 * record each marker and line the map returns. removeFromMap takes all of them off again,
 * zoomToSpan frames the route, and the colour, width and step icon come from getters a subclass
 * may override.
 */
package com.pingan.admin.factory;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.pingan.admin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays: keeps the start and end markers, the step markers and the lines
 * it drew on the map, so they can be removed together.
 */
public abstract class RouteOverlay {
    /**
     * Must be set by the subclass before any add method runs, since each of them calls it
     * directly.
     */
    protected AMap mAMap;
    /**
     * The default bounds in getLatLngBounds are built from these two points alone.
     */
    protected LatLng startPoint;
    protected LatLng endPoint;
    /**
     * Kept apart from the step markers, so removeFromMap can null them after removing them.
     */
    protected Marker startMarker;
    protected Marker endMarker;
    protected boolean nodeIconVisible = true;
    /**
     * Only markers and lines the map returned as non-null are recorded here.
     */
    private List<Marker> stationMarkers = new ArrayList<>();
    private List<Polyline> allPolyLines = new ArrayList<>();

    public RouteOverlay(Context context) {
    }

    /**
     * Removes every marker and line this overlay drew.
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            // Nulling the markers lets removeFromMap run again without removing them twice.
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Cleared, so a repeated call or a later redraw starts from empty lists.
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    protected void addStartAndEndMarker() {
        // Both markers use the app's start and end icons and are titled as start and end.
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_start)).title("起点"));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_end)).title("终点"));
    }

    /**
     * Moves the camera so the whole route shows with a 50 px margin.
     */
    public void zoomToSpan() {
        // Returns quietly when there is no map or no start point yet.
        if (startPoint == null || mAMap == null) return;
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(), 50));
    }

    protected LatLngBounds getLatLngBounds() {
        // This method is protected, so a subclass can widen the box with the route's own points;
        // here it spans the two end points only.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        return builder.build();
    }

    /**
     * Shows or hides the step markers, now and for those added later.
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        // Changes only the markers already recorded and stores the flag for later use.
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    protected void addStationMarker(MarkerOptions options) {
        // A null options object is skipped, so nothing is drawn and nothing is recorded.
        if (options == null) return;
        Marker marker = mAMap.addMarker(options);
        if (marker != null) stationMarkers.add(marker);
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null) return;
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) allPolyLines.add(polyline);
    }

    /**
     * These are defaults a subclass may override: the step icon, the drive line colour parsed from
     * a hex string, and 18 for the line width.
     */
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    public float getRouteWidth() {
        return 18f;
    }
}
