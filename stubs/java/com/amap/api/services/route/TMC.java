// Stand-in for AMap search (com.amap.api.services.route): traffic state of a stretch of road
// (plain stand-in, see README; it has no traffic data, so routes carry none).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A stretch of a step with its traffic status ("畅通", "缓行", "拥堵", "严重拥堵", "未知").
 */
public class TMC {

    private String mStatus = "未知";
    private List<LatLonPoint> mPolyline = new ArrayList<>();

    public String getStatus() {
        return mStatus;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }
}
