// Stand-in for AMap search (com.amap.api.services.route): answer of a driving route search (plain
// stand-in, see README).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The routes found, with the start, the target and the query asked.
 */
public class DriveRouteResult {

    private List<DrivePath> mPaths = new ArrayList<>();
    private LatLonPoint mStartPos;
    private LatLonPoint mTargetPos;
    private RouteSearch.DriveRouteQuery mDriveQuery;

    public List<DrivePath> getPaths() {
        return mPaths;
    }

    public void setPaths(List<DrivePath> paths) {
        mPaths = paths;
    }

    public LatLonPoint getStartPos() {
        return mStartPos;
    }

    public void setStartPos(LatLonPoint startPos) {
        mStartPos = startPos;
    }

    public LatLonPoint getTargetPos() {
        return mTargetPos;
    }

    public void setTargetPos(LatLonPoint targetPos) {
        mTargetPos = targetPos;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return mDriveQuery;
    }

    public void setDriveQuery(RouteSearch.DriveRouteQuery driveQuery) {
        mDriveQuery = driveQuery;
    }
}
