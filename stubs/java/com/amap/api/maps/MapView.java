// Stand-in for AMap (com.amap.api.maps): the map view. The real one draws with native libraries
// the host can't load; this one draws the AMap's plain objects on a canvas and turns taps and drags
// into marker clicks and camera moves (see README).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A view showing an {@link AMap}. Its owner forwards the life cycle (onCreate, onResume, onPause,
 * onSaveInstanceState, onLowMemory, onDestroy); the map reports loaded once onCreate has been
 * called and the view has a size.
 */
public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.camera";

    private AMap mMap;
    private boolean mCreated;
    private boolean mLoadPosted;
    private int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mPanning;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        init(context, options);
    }

    private void init(Context context, AMapOptions options) {
        MapsInitializer.initialize(context);
        mMap = new AMap(this, options != null ? options.getCamera() : null);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
    }

    public AMap getMap() {
        return mMap;
    }

    /** Creates the map; a state saved by {@link #onSaveInstanceState(Bundle)} brings its camera back. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null && camera.length == 3) {
            mMap.restoreCamera(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], 0, 0));
        }
        mCreated = true;
        maybeLoaded();
    }

    /** Nothing to resume: the map draws on demand. */
    public void onResume() {
    }

    /** Nothing to pause: the map draws on demand. */
    public void onPause() {
    }

    /** Stops the device location updates and pending camera work of the map. */
    public void onDestroy() {
        mMap.destroy();
    }

    /** Saves the camera. */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mMap.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /** Nothing is cached to give back. */
    public void onLowMemory() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maybeLoaded();
    }

    private void maybeLoaded() {
        if (mCreated && !mLoadPosted && getWidth() > 0 && getHeight() > 0) {
            mLoadPosted = true;
            mMap.postLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMap.draw(canvas, getWidth(), getHeight());
    }

    /**
     * Only a one-finger drag pans and a tap clicks. Pinch and double-tap do not zoom, unlike
     * AMap's own view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mPanning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPanning && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mPanning = true;
                }
                if (mPanning) {
                    mMap.panBy(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPanning) {
                    mMap.finishPan();
                } else {
                    mMap.onTap(event.getX(), event.getY());
                    performClick();
                }
                mPanning = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPanning) mMap.finishPan();
                mPanning = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
