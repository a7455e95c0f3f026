// Stand-in for AMap location (com.amap.api.location): the location client. AMap's location is a
// device service, so this one reads Android's LocationManager (plain stand-in, see README).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device with the providers its option names (GPS and/or network) and tells the
 * listener on the main thread: the last known fix at once, then each update, or one failed
 * location (error 12 without permission, 13 without a switched-on provider).
 */
public class AMapLocationClient {

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private LocationListener mUpdates;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void startLocation() {
        stopLocation();
        mStarted = true;
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            AMapLocationClientOption.AMapLocationMode mode = mOption.getLocationMode();
            if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (providers.isEmpty()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            return;
        }
        try {
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null) {
                post(new AMapLocation(best));
            }
            mUpdates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The Android fix is passed on in its own WGS-84 coordinates, unlike AMap's
                    // location service, which gives GCJ-02 coordinates for places in mainland
                    // China.
                    post(new AMapLocation(location));
                }
            };
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, mOption.getInterval(), 0, mUpdates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }

    public void stopLocation() {
        mStarted = false;
        if (mUpdates != null) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) manager.removeUpdates(mUpdates);
            mUpdates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
        mMain.removeCallbacksAndMessages(null);
    }

    private void fail(int code) {
        mStarted = false;
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        post(location);
    }

    private void post(final AMapLocation location) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener listener = mListener;
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
