/*
 * Describes one named point as a ClientModel bean, with latitude and longitude kept as strings
 * plus a boolean flag. Map code must parse the coordinates and handle null, and the flag reads
 * false until it is set.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A stop (place) of a route.
 */
public class OpenStop extends ClientModel {

    private String stopName;
    /**
     * Unlike OpenVehicle, which stores lat and lng as double, these are String. Moving a position
     * between the two types needs Double.parseDouble, which throws on null or on text that is not
     * a number.
     */
    private String lat;
    private String lng;
    private boolean clearLatLng;

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * The getter uses the boolean "is" prefix, so bean-style tools see a property named
     * clearLatLng.
     */
    public boolean isClearLatLng() {
        return clearLatLng;
    }

    public void setClearLatLng(boolean clearLatLng) {
        this.clearLatLng = clearLatLng;
    }
}
