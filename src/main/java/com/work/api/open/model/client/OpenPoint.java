/*
 * Holds one latitude/longitude pair as primitive doubles, so an unset point reads 0.0, 0.0;
 * OpenRoute uses it for path and way points.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A point of a planned route.
 */
public class OpenPoint extends ClientModel {

    private double lat;
    private double lng;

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
}
