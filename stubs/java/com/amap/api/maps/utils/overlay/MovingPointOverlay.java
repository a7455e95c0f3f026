// Stand-in for AMap (com.amap.api.maps.utils.overlay): moves a marker smoothly along a line on the
// plain stand-in map (see README).
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a marker along the points at constant speed over the total duration. Each frame (on the
 * main thread) moves the marker and tells the listener the distance still to go; 0 at the end.
 */
public class MovingPointOverlay {

    /** Told the remaining distance in metres after each step. */
    public interface MoveListener {
        void move(double distance);
    }

    private static final long FRAME_MS = 40;

    private final Marker mMarker;
    /**
     * Frames run on the main looper, so move() is called on the main thread here; AMap's own
     * overlay calls it from a worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<LatLng> mPoints = new ArrayList<>();
    /** Distance from the first point to each point, in metres. */
    private double[] mDistances = new double[0];
    private long mTotalDurationMs = 10000;
    private MoveListener mListener;
    private long mElapsedMs;
    private long mStartedAt;
    private boolean mMoving;
    private int mIndex;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        mMarker = marker;
    }

    /** @param seconds time the whole line takes */
    public void setTotalDuration(int seconds) {
        mTotalDurationMs = Math.max(0, seconds) * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        mListener = listener;
    }

    /** Sets the line and puts the marker on its first point. */
    public void setPoints(List<LatLng> points) {
        stopMove();
        mPoints.clear();
        mPoints.addAll(points);
        mDistances = new double[mPoints.size()];
        for (int i = 1; i < mPoints.size(); i++) {
            mDistances[i] = mDistances[i - 1] + AMapUtils.calculateLineDistance(mPoints.get(i - 1), mPoints.get(i));
        }
        mElapsedMs = 0;
        mIndex = 0;
        if (!mPoints.isEmpty()) {
            mMarker.setPosition(mPoints.get(0));
        }
    }

    /** Starts, or goes on after {@link #stopMove()}; after the end it starts again from the first point. */
    public void startSmoothMove() {
        if (mMoving || mPoints.isEmpty()) {
            return;
        }
        if (mElapsedMs >= mTotalDurationMs && mElapsedMs > 0) {
            mElapsedMs = 0;
        }
        mMoving = true;
        mStartedAt = SystemClock.uptimeMillis() - mElapsedMs;
        mHandler.post(mFrame);
    }

    /** Pauses where the marker is. */
    public void stopMove() {
        if (mMoving) {
            mElapsedMs = SystemClock.uptimeMillis() - mStartedAt;
            mMoving = false;
        }
        mHandler.removeCallbacks(mFrame);
    }

    /** @return the index of the point the marker last passed */
    public int getIndex() {
        return mIndex;
    }

    public LatLng getPosition() {
        return mMarker.getPosition();
    }

    public void setVisible(boolean visible) {
        mMarker.setVisible(visible);
    }

    /** Stops and removes the marker. */
    public void destroy() {
        stopMove();
        mListener = null;
        mMarker.destroy();
    }

    private void step() {
        if (!mMoving) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - mStartedAt;
        double total = mDistances[mDistances.length - 1];
        double fraction = mTotalDurationMs <= 0 ? 1 : Math.min(1, (double) elapsed / mTotalDurationMs);
        double travelled = total * fraction;
        int i = 0;
        while (i < mPoints.size() - 2 && mDistances[i + 1] <= travelled) {
            i++;
        }
        LatLng position;
        if (fraction >= 1 || mPoints.size() == 1) {
            i = mPoints.size() - 1;
            position = mPoints.get(i);
        } else {
            double length = mDistances[i + 1] - mDistances[i];
            double t = length <= 0 ? 1 : (travelled - mDistances[i]) / length;
            LatLng a = mPoints.get(i);
            LatLng b = mPoints.get(i + 1);
            position = new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
        }
        mIndex = i;
        mMarker.setPosition(position);
        if (fraction >= 1) {
            mMoving = false;
            mElapsedMs = mTotalDurationMs;
        } else {
            mHandler.postDelayed(mFrame, FRAME_MS);
        }
        MoveListener listener = mListener;
        if (listener != null) {
            listener.move(fraction >= 1 ? 0 : Math.max(total - travelled, 0));
        }
    }
}
