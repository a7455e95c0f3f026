package com.pingan.admin.factory.google;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Track playback on Google Maps: moves the marker along the points over 10 seconds, an equal
 * share of time per point. Each frame tells the listener the index of the point last passed
 * (from 1); 0 means the end was reached.
 */
public class MoveMarkOverlayGoogle {
    private static final long FRAME_MS = 40;
    private static final long TOTAL_MS = 10000;

    private final Marker mMarker;
    private final List<LatLng> mPoints = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MovingPointOverlay.MoveListener mListener;
    private long mElapsedMs;
    private long mStartedAt;
    private boolean mMoving;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public MoveMarkOverlayGoogle(GoogleMap map, Marker marker) {
        mMarker = marker;
    }

    /**
     * Sets the line and puts the marker on its first point.
     */
    public void setPoint(List<LatLng> points) {
        stopMove();
        mPoints.clear();
        mPoints.addAll(points);
        mElapsedMs = 0;
        if (!mPoints.isEmpty()) mMarker.setPosition(mPoints.get(0));
    }

    public void setListener(MovingPointOverlay.MoveListener listener) {
        mListener = listener;
    }

    public void setVisible(boolean visible) {
        mMarker.setVisible(visible);
    }

    /**
     * Starts, or goes on after stopMove; after the end it starts again from the first point.
     */
    public void startSmoothMove() {
        // Fewer than two points gives no segment to move along, and returning while moving keeps a
        // second chain of frames from starting.
        if (mMoving || mPoints.size() < 2) return;
        if (mElapsedMs >= TOTAL_MS) mElapsedMs = 0;
        mMoving = true;
        // Setting the start back by the time already played makes playback resume at the same
        // spot: paused after 4000 ms, the first frame reads fraction 0.4.
        mStartedAt = SystemClock.uptimeMillis() - mElapsedMs;
        mHandler.post(mFrame);
    }

    /**
     * Pauses where the marker is.
     */
    public void stopMove() {
        if (mMoving) {
            mElapsedMs = SystemClock.uptimeMillis() - mStartedAt;
            mMoving = false;
        }
        // Runs even when not moving, so a frame still queued cannot move the marker after a pause.
        mHandler.removeCallbacks(mFrame);
    }

    /**
     * Stops and removes the marker.
     */
    public void destroy() {
        stopMove();
        mListener = null;
        mMarker.remove();
    }

    private void step() {
        if (!mMoving) return;
        // Capped at 1 so a frame that runs late after the end still lands on the last point.
        double fraction = Math.min(1, (double) (SystemClock.uptimeMillis() - mStartedAt) / TOTAL_MS);
        // Spans 0 to size-1 segments: with 5 points and fraction 0.6, position is 2.4, so index 2
        // and 40% of the way to point 3.
        double position = fraction * (mPoints.size() - 1);
        int index = (int) position;
        if (index >= mPoints.size() - 1) {
            mMarker.setPosition(mPoints.get(mPoints.size() - 1));
            mMoving = false;
            // Marks playback as finished, so the next startSmoothMove begins again at the first
            // point.
            mElapsedMs = TOTAL_MS;
            if (mListener != null) mListener.move(0);
            return;
        }
        LatLng a = mPoints.get(index);
        LatLng b = mPoints.get(index + 1);
        double t = position - index;
        mMarker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                a.longitude + (b.longitude - a.longitude) * t));
        // Index 0 is not reported because 0 tells the listener the end was reached.
        if (index > 0 && mListener != null) mListener.move(index);
        mHandler.postDelayed(mFrame, FRAME_MS);
    }
}
