// Stand-in for AMap search (com.amap.api.services.route): one driving route (plain stand-in, see
// README).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * A route: its steps, length in metres and travel time in seconds.
 */
public class DrivePath {

    private List<DriveStep> mSteps = new ArrayList<>();
    private float mDistance;
    private long mDuration;

    public List<DriveStep> getSteps() {
        return mSteps;
    }

    public void setSteps(List<DriveStep> steps) {
        mSteps = steps;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
