// Stand-in for AMap location (com.amap.api.location): the location client. AMap's location is a
// device service, so this one reads Android's LocationManager (plain stand-in, see README).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device with the providers its option names (GPS and/or network) and tells the
 * listener on the main thread: the last known fix at once (when caching is on), then each update,
 * or one failed location (error 12 without permission, 13 without a switched-on provider).
 */
public class AMapLocationClient {

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private LocationListener mUpdates;
    private AMapLocation mLastLocation;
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

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** @return the last location this client handed over, or null */
    public AMapLocation getLastKnownLocation() {
        return mLastLocation;
    }

    public void startLocation() {
        stopLocation();
        mStarted = true;
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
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
            fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，GPS和网络定位均不可用");
            return;
        }
        try {
            if (mOption.isLocationCacheEnable()) {
                Location best = null;
                for (String provider : providers) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
                }
                if (best != null) {
                    deliver(best);
                    if (mOption.isOnceLocation()) {
                        mStarted = false;
                        return;
                    }
                }
            }
            mUpdates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (mOption.isOnceLocation()) {
                        stopLocation();
                    }
                    deliver(location);
                }
            };
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, mOption.getInterval(), 0, mUpdates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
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

    private void deliver(Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        if (mOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                @SuppressWarnings("deprecation")
                List<Address> found = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    location.setProvince(nonNull(address.getAdminArea()));
                    location.setCity(nonNull(address.getLocality()));
                    location.setDistrict(nonNull(address.getSubLocality()));
                    location.setAddress(nonNull(address.getAddressLine(0)));
                }
            } catch (Exception ignored) {
                // No geocoder answer: the fix goes without an address.
            }
        }
        post(location);
    }

    private void fail(int code, String info) {
        mStarted = false;
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        post(location);
    }

    private void post(final AMapLocation location) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLastLocation = location;
                }
                AMapLocationListener listener = mListener;
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
