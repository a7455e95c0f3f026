/*
 * Wraps one AMapLocationClient per application context: onStart builds and starts the client,
 * onStop stops and destroys it, and the client reports each fix to onLocationChanged. Each report
 * stores a successful position, then passes the result to the listeners queued since the last
 * report and empties the queue. A caller that wants later fixes must add itself again.
 */
package com.pingan.admin.factory;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one AMap location client. While started it keeps the last position (getLat/getLng,
 * 0 until known). A listener added with addOnAmapLocationChangeListener is told the next fix, or
 * the failure, once, and then dropped.
 */
public class AMapManager implements AMapLocationListener {

    /**
     * Created by getInstance and replaced when a different application context asks.
     */
    private static AMapManager sInstance;
    /**
     * The application context where available, so the long-lived instance holds no activity.
     */
    private final Context mContext;
    private AMapLocationClient mClient;
    /**
     * A one-shot queue; the contains() check keeps a listener from being queued twice before the
     * next fix.
     */
    private final List<OnAmapLocationChangeListener> mListeners = new ArrayList<>();
    /**
     * 0 until the first successful fix; the last values survive onStop.
     */
    private double mLat;
    private double mLng;

    public interface OnAmapLocationChangeListener {
        void onLocationChange(AMapLocation location);

        void onLocationError(AMapLocation location);
    }

    private AMapManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The manager of the context's application; a new application (process) gets a new one.
     */
    public static synchronized AMapManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity with the stored application context, which the constructor resolves
        // the same way.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new AMapManager(context);
        }
        return sInstance;
    }

    /**
     * Starts locating, every 10 s with GPS and network, unless already started.
     */
    public void onStart() {
        // onStop sets the client to null, so each start after a stop builds and configures a fresh
        // client.
        if (mClient == null) {
            mClient = new AMapLocationClient(mContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(10000);
            mClient.setLocationOption(option);
            mClient.setLocationListener(this);
        }
        // Calling onStart again while running does not restart the client.
        if (!mClient.isStarted()) {
            mClient.startLocation();
        }
    }

    public void onStop() {
        if (mClient != null) {
            mClient.stopLocation();
            mClient.onDestroy();
            mClient = null;
        }
    }

    public void addOnAmapLocationChangeListener(OnAmapLocationChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null report is ignored and the queued listeners stay queued.
        if (location == null) return;
        // Any non-zero error code counts as a failure: the earlier position is kept and listeners
        // get onLocationError.
        boolean success = location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
        if (success) {
            mLat = location.getLatitude();
            mLng = location.getLongitude();
        }
        // The queue is copied and cleared before any listener is called, so a listener that
        // re-adds itself in its callback waits for the next fix instead of changing the list being
        // looped over.
        List<OnAmapLocationChangeListener> listeners = new ArrayList<>(mListeners);
        mListeners.clear();
        for (OnAmapLocationChangeListener listener : listeners) {
            if (success) listener.onLocationChange(location);
            else listener.onLocationError(location);
        }
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }
}
