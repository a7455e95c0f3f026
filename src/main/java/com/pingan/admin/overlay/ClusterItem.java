/*
 * Wraps one vehicle for clustering, with a car bitmap for its marker. Its position is read from
 * the vehicle's latitude and longitude once, in the constructor, and stored both as an AMap LatLng
 * for the AMap overlay and as a Google LatLng for the Google clustering interface. Later changes
 * to the vehicle's coordinates do not move the item; a new ClusterItem has to be built.
 */
package com.pingan.admin.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.work.api.open.model.client.OpenVehicle;

/**
 * 聚合元素
 */
public class ClusterItem implements com.google.maps.android.clustering.ClusterItem {

    private OpenVehicle mVehicle;
    /**
     * Car image shown when this item is alone in its cluster.
     */
    private Bitmap mCar;
    private LatLng mLatLng;
    private com.google.android.gms.maps.model.LatLng mGoogleLatLng;

    public ClusterItem(OpenVehicle vehicle, Bitmap car) {
        mVehicle = vehicle;
        mCar = car;
        // Both coordinate objects come from the same values, so getLatLng and getPosition describe
        // the same point.
        mLatLng = new LatLng(vehicle.getLat(), vehicle.getLng());
        mGoogleLatLng = new com.google.android.gms.maps.model.LatLng(vehicle.getLat(), vehicle.getLng());
    }

    public OpenVehicle getVehicle() {
        return mVehicle;
    }

    public Bitmap getCar() {
        return mCar;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    @Override
    public com.google.android.gms.maps.model.LatLng getPosition() {
        return mGoogleLatLng;
    }

    /**
     * The Google interface asks for a title and snippet; this item supplies neither and returns
     * null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
