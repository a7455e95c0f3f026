// Stand-in for AMap search (com.amap.api.services.route): route search. AMap's search is its own
// servers, so this one lays the route straight through the given points and measures it (see
// README).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Driving routes: start, each pass-by point in order, target, one straight step per leg. The
 * length is the sum of great-circle (haversine) distances; the time assumes
 * {@link #AVERAGE_SPEED_KMH}. The answer reaches the listener on the main thread with code 1000,
 * or {@link #CODE_INVALID_PARAMS} and no route when the start or target is missing.
 */
public class RouteSearch {

    /** Driving strategy: AMap's fastest route (the stand-in has one route whatever the strategy). */
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    /** Result code of success. */
    public static final int CODE_SUCCESS = 1000;
    /** Result code of a query without start or target. */
    public static final int CODE_INVALID_PARAMS = 1901;
    /** Average driving speed the travel time is estimated with. */
    public static final double AVERAGE_SPEED_KMH = 40;

    private static final double EARTH_RADIUS = 6371000.79;

    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    /** Searches and answers later on the main thread. */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final DriveRouteResult result = new DriveRouteResult();
        result.setDriveQuery(query);
        FromAndTo fromAndTo = query.getFromAndTo();
        final int code;
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
            code = CODE_INVALID_PARAMS;
        } else {
            code = CODE_SUCCESS;
            result.setStartPos(fromAndTo.getFrom());
            result.setTargetPos(fromAndTo.getTo());
            List<LatLonPoint> stops = new ArrayList<>();
            stops.add(fromAndTo.getFrom());
            for (LatLonPoint point : query.getPassedByPoints()) {
                if (point != null) stops.add(point);
            }
            stops.add(fromAndTo.getTo());
            DrivePath path = new DrivePath();
            List<DriveStep> steps = new ArrayList<>();
            float distance = 0;
            for (int i = 1; i < stops.size(); i++) {
                DriveStep step = new DriveStep();
                List<LatLonPoint> line = new ArrayList<>();
                line.add(stops.get(i - 1));
                line.add(stops.get(i));
                step.setPolyline(line);
                float length = (float) distance(stops.get(i - 1), stops.get(i));
                step.setAction("直行");
                step.setInstruction("直行" + Math.round(length) + "米");
                steps.add(step);
                distance += length;
            }
            path.setSteps(steps);
            path.setDistance(distance);
            path.setDuration(Math.round(distance / (AVERAGE_SPEED_KMH / 3.6)));
            result.setPaths(new ArrayList<>(Collections.singletonList(path)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnRouteSearchListener listener = mListener;
                if (listener != null) listener.onDriveRouteSearched(result, code);
            }
        });
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Answers of the searches. */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    /** Start and target of a route. */
    public static class FromAndTo {
        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    /** A driving route query. */
    public static class DriveRouteQuery {
        private final FromAndTo mFromAndTo;
        private final List<LatLonPoint> mPassedByPoints;

        /**
         * @param mode           driving strategy, e.g. {@link #DRIVING_SINGLE_DEFAULT} (not used by
         *                       the stand-in)
         * @param passedByPoints points to pass in order (may be null)
         * @param avoidPolygons  areas to avoid (not used by the stand-in)
         * @param avoidRoad      road to avoid (not used by the stand-in)
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mPassedByPoints = passedByPoints == null ? new ArrayList<LatLonPoint>() : passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return mPassedByPoints;
        }
    }
}
