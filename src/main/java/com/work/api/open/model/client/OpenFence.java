/*
 * Holds one round geo-fence bound from JSON: a centre point, a radius and an alarm setting, each
 * stored exactly as received with no range check.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A circular geo-fence: centre, radius and alarm type.
 */
public class OpenFence extends ClientModel {

    private String id;
    private String fenceName;
    /**
     * lat and lng are doubles that default to 0.0, which is itself a valid point. A fence sent
     * without a centre therefore cannot be told apart from one at 0,0.
     */
    private double lat;
    private double lng;
    /**
     * An int that reads as 0 if not sent; no minimum is enforced here.
     */
    private int radius;
    private int alarm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }
}
