// Stand-in for AMap search (com.amap.api.services.help): one place suggestion (plain stand-in, see
// README).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * A suggested place: name, district, address and its point (null for a bare keyword).
 */
public class Tip {

    private String mName;
    private String mDistrict;
    private String mAddress;
    private LatLonPoint mPoint;

    public String getName() {
        return mName;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
