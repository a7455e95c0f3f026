// Stand-in for AMap location (com.amap.api.location): receives locations (plain stand-in over
// Android's LocationManager, see README).
package com.amap.api.location;

/**
 * Told each location, or a failed one (error code not 0), on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
