/*
 * Holds one recorded position as a plain bean: coordinates, an integer speed and stop type, a time
 * string with a separate long interval, an address and two volume-change strings. It stores
 * whatever its setters receive and does no parsing, conversion or checking.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * One GPS point of a track, with speed, stop and fuel changes.
 */
public class OpenLngLat extends ClientModel {

    /**
     * lat and lng are primitive doubles, so a point that was never set reads 0.0, 0.0 and cannot
     * be told apart from a real fix at that spot.
     */
    private double lat;
    private double lng;
    private int speed;
    private int stopType;
    private String time;
    /**
     * timeInterval is kept apart from the time string; nothing here derives one from the other.
     */
    private long timeInterval;
    private String address;
    private String addVolume1;
    private String reduceVolume1;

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

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddVolume1() {
        return addVolume1;
    }

    public void setAddVolume1(String addVolume1) {
        this.addVolume1 = addVolume1;
    }

    public String getReduceVolume1() {
        return reduceVolume1;
    }

    public void setReduceVolume1(String reduceVolume1) {
        this.reduceVolume1 = reduceVolume1;
    }
}
