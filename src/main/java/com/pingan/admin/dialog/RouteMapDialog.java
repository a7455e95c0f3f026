/*
 * Shows a driving route on an embedded map at the bottom of the screen, together with distance,
 * duration and an optional fee label. Callers pass in the route result and label text before the
 * dialog is shown. onInitValue then clears the map and draws the first path of the result through
 * DrivingRouteOverlay. The dialog forwards its lifecycle callbacks to the map view. The coordinate
 * getters return comma-terminated lists of numbers, reading the overlay's cached lists first and
 * otherwise building them from the route result.
 */
package com.pingan.admin.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.pingan.admin.R;
import com.pingan.admin.factory.DrivingRouteOverlay;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.List;

public class RouteMapDialog extends BaseDialog {
    private TextureMapView mMapView;
    /**
     * Route to draw; only its first path is used, for drawing, for the coordinate getters and for
     * getDistance and getDuration.
     */
    private DriveRouteResult mDriveRouteResult;
    private DrivingRouteOverlay mDrivingRouteOverlay;
    private String mDistance;
    private String mDuration;
    /**
     * Stored and returned for callers only; this dialog never displays it.
     */
    private String mJobFee;
    private String mFee;
    /**
     * Stays null until onInitValue looks it up, so a setFee call made before then only stores the
     * value.
     */
    private TextView mRouteFee;

    @Override
    public float onDimAmount() {
        // No dimming behind the dialog, so the screen beneath stays fully visible.
        return 0;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float widthRatio() {
        return 1.0f;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        mMapView = findViewById(R.id.map_view);
        // The map view is created with no saved state and resumed straight away, so it is ready
        // before onInitValue draws on it.
        mMapView.onCreate(null);
        mMapView.onResume();
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        AMap aMap = mMapView.getMap();
        aMap.setTrafficEnabled(false);

        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Clears earlier drawings, so showing the dialog again with a new route does not stack
        // overlays.
        aMap.clear();
        if (mDriveRouteResult != null) {
            // The overlay gets the first path, the start and target positions, and the query's
            // pass-by points, so the drawn waypoints match the ones that were requested.
            mDrivingRouteOverlay = new DrivingRouteOverlay(
                    getDialogContext(), aMap, mDriveRouteResult.getPaths().get(0),
                    mDriveRouteResult.getStartPos(),
                    mDriveRouteResult.getTargetPos(), mDriveRouteResult.getDriveQuery().getPassedByPoints());
            mDrivingRouteOverlay.setNodeIconVisibility(false);
            mDrivingRouteOverlay.setIsColorfulline(true);
            mDrivingRouteOverlay.removeFromMap();
            mDrivingRouteOverlay.addToMap();
            mDrivingRouteOverlay.zoomToSpan();
        }

        TextView distance = findViewById(R.id.distance);
        distance.setText(mDistance);
        distance.setVisibility(View.VISIBLE);

        TextView duration = findViewById(R.id.duration);
        duration.setText(mDuration);
        duration.setVisibility(View.VISIBLE);

        mRouteFee = findViewById(R.id.route_fee);
        // Applies the stored fee now that the label exists.
        setFee(mFee);

        MaterialMenuView close = findViewById(R.id.close);
        close.setState(MaterialMenuDrawable.IconState.X);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDriveRouteResult(DriveRouteResult driveRouteResult) {
        mDriveRouteResult = driveRouteResult;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public String getJobFee() {
        return mJobFee;
    }

    public void setJobFee(String jobFee) {
        mJobFee = jobFee;
    }

    /**
     * Always stores the fee, but changes the label only after onInitValue has found it. A null or
     * empty fee hides the label; any other text shows it.
     */
    public void setFee(String fee) {
        mFee = fee;
        if (mRouteFee != null) {
            if (TextUtils.isEmpty(fee)) {
                mRouteFee.setVisibility(View.GONE);
            } else {
                mRouteFee.setVisibility(View.VISIBLE);
                mRouteFee.setText(fee);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check covers a state save that happens before onInitView has assigned the map
        // view.
        if (mMapView != null) mMapView.onSaveInstanceState(outState);
    }

    /**
     * The map view's onResume, onPause, onDestroy and onLowMemory are called only from these
     * overrides.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Returns the path's latitudes as a single comma-terminated string; two points give
     * "22.5,22.6,". The overlay's cached builder is used first. If that is empty and a route
     * exists, the code walks every step polyline of the first path and builds the latitudes and
     * longitudes together, then stores both on the overlay so that getPathLnts can reuse them.
     */
    public String getPathLats() {
        StringBuilder lats = new StringBuilder();
        if (mDrivingRouteOverlay != null)
            lats = mDrivingRouteOverlay.getPathLats();

        if (TextUtils.isEmpty(lats) && mDriveRouteResult != null) {
            StringBuilder lts = new StringBuilder();

            final List<DriveStep> steps = mDriveRouteResult.getPaths().get(0).getSteps();
            for (int i = 0; i < steps.size(); i++) {
                final DriveStep step = steps.get(i);
                final List<LatLonPoint> roads = step.getPolyline();
                for (LatLonPoint latLonPoint : roads) {
                    lats.append(latLonPoint.getLatitude()).append(",");
                    lts.append(latLonPoint.getLongitude()).append(",");
                }
            }

            if (mDrivingRouteOverlay != null) {
                mDrivingRouteOverlay.setPathLats(lats);
                mDrivingRouteOverlay.setPathLnts(lts);
            }
        }

        return lats.toString();
    }

    /**
     * Longitude counterpart of getPathLats. Whichever of the two runs first fills both caches on
     * the overlay.
     */
    public String getPathLnts() {
        StringBuilder lts = new StringBuilder();
        if (mDrivingRouteOverlay != null)
            lts = mDrivingRouteOverlay.getPathLnts();

        if (TextUtils.isEmpty(lts) && mDriveRouteResult != null) {
            StringBuilder lats = new StringBuilder();

            final List<DriveStep> steps = mDriveRouteResult.getPaths().get(0).getSteps();
            for (int i = 0; i < steps.size(); i++) {
                final DriveStep step = steps.get(i);
                final List<LatLonPoint> roads = step.getPolyline();
                for (LatLonPoint latLonPoint : roads) {
                    lats.append(latLonPoint.getLatitude()).append(",");
                    lts.append(latLonPoint.getLongitude()).append(",");
                }
            }

            if (mDrivingRouteOverlay != null) {
                mDrivingRouteOverlay.setPathLats(lats);
                mDrivingRouteOverlay.setPathLnts(lts);
            }
        }
        return lts.toString();
    }

    /**
     * Same pattern for the pass-by points from the route query: each point adds one latitude, and
     * the longitude list is rebuilt alongside it when the cache is empty.
     */
    public String getWaysLats() {
        StringBuilder lats = new StringBuilder();
        if (mDrivingRouteOverlay != null)
            lats = mDrivingRouteOverlay.getWaysLats();

        if (TextUtils.isEmpty(lats) && mDriveRouteResult != null) {
            StringBuilder lts = new StringBuilder();
            final List<LatLonPoint> points = mDriveRouteResult.getDriveQuery().getPassedByPoints();

            for (LatLonPoint latLonPoint : points) {
                lats.append(latLonPoint.getLatitude()).append(",");
                lts.append(latLonPoint.getLongitude()).append(",");
            }

            if (mDrivingRouteOverlay != null) {
                mDrivingRouteOverlay.setWaysLats(lats);
                mDrivingRouteOverlay.setWaysLnts(lts);
            }
        }
        return lats.toString();
    }

    /**
     * Longitude counterpart of getWaysLats, sharing its cache-or-rebuild logic.
     */
    public String getWaysLnts() {
        StringBuilder lts = new StringBuilder();
        if (mDrivingRouteOverlay != null)
            lts = mDrivingRouteOverlay.getWaysLnts();

        if (TextUtils.isEmpty(lts) && mDriveRouteResult != null) {
            StringBuilder lats = new StringBuilder();
            final List<LatLonPoint> points = mDriveRouteResult.getDriveQuery().getPassedByPoints();
            for (LatLonPoint latLonPoint : points) {
                lats.append(latLonPoint.getLatitude()).append(",");
                lts.append(latLonPoint.getLongitude()).append(",");
            }
            if (mDrivingRouteOverlay != null) {
                mDrivingRouteOverlay.setWaysLats(lats);
                mDrivingRouteOverlay.setWaysLnts(lts);
            }
        }
        return lts.toString();
    }

    /**
     * Returns 0 when no route is set; otherwise returns the first path's distance from the route
     * result.
     */
    public float getDistance() {
        return mDriveRouteResult == null ? 0 : mDriveRouteResult.getPaths().get(0).getDistance();
    }

    public float getDuration() {
        return mDriveRouteResult == null ? 0 : mDriveRouteResult.getPaths().get(0).getDuration();
    }

    /**
     * Clears the inputs so the dialog can be reused. mDrivingRouteOverlay is kept, so the
     * coordinate getters can still return its cached lists until the next onInitValue replaces it.
     */
    public void resetData() {
        setDistance(null);
        setDuration(null);
        setFee(null);
        setJobFee(null);
        mDriveRouteResult = null;
    }
}
