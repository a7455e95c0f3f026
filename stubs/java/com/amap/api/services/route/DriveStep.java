// Stand-in for AMap search (com.amap.api.services.route): one step of a driving route (plain
// stand-in, see README).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A step: its line, what to do, its instruction, the road and its traffic stretches (the stand-in
 * knows neither: no road name, no stretches).
 */
public class DriveStep {

    private List<LatLonPoint> mPolyline = new ArrayList<>();
    private List<TMC> mTMCs = new ArrayList<>();
    private String mAction = "";
    private String mRoad = "";
    private String mInstruction = "";

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        mPolyline = polyline;
    }

    public List<TMC> getTMCs() {
        return mTMCs;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getRoad() {
        return mRoad;
    }

    public String getInstruction() {
        return mInstruction;
    }

    public void setInstruction(String instruction) {
        mInstruction = instruction;
    }
}
