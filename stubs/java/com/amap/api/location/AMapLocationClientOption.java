// Stand-in for AMap location (com.amap.api.location): how to locate (plain stand-in over Android's
// LocationManager, see README).
package com.amap.api.location;

/**
 * Options of an {@link AMapLocationClient}.
 */
public class AMapLocationClientOption {

    /** Which providers are used: network only, GPS only, or both. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private long mInterval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    /** @param interval milliseconds between fixes */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
