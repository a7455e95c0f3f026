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
    private String mAdcode;
    private String mPoiID;
    private LatLonPoint mPoint;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAdcode() {
        return mAdcode;
    }

    public void setAdcode(String adcode) {
        mAdcode = adcode;
    }

    public String getPoiID() {
        return mPoiID;
    }

    public void setID(String poiID) {
        mPoiID = poiID;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public void setPostion(LatLonPoint point) {
        mPoint = point;
    }
}
