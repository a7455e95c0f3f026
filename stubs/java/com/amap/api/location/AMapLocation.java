// Stand-in for AMap location (com.amap.api.location): a location fix or a failure (plain stand-in
// over Android's LocationManager, see README).
package com.amap.api.location;

import android.location.Location;

/**
 * A location with AMap's error code ({@link #LOCATION_SUCCESS} when it holds a fix).
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** The app holds no location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No location provider is switched on. */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private int mErrorCode = LOCATION_SUCCESS;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }
}
