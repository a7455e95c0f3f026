/*
 * Describes a planned route as a bean: float estimates for mileage and time, a price string, the
 * full path as OpenPoint items, and way points given as names, points, arrival dates and arrival
 * times in four separate lists.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * A planned route: path, way points, estimates and price.
 */
public class OpenRoute extends ClientModel {

    /**
     * estMile and estTime are floats that read 0.0 when unset.
     */
    private float estMile;
    private float estTime;
    private String price;
    private List<OpenPoint> pathPoints;
    /**
     * Nothing ties the lengths of waysNames, waysPoints, arrDates and arrTimes together, so code
     * pairing them by index must check each size first.
     */
    private List<String> waysNames;
    private List<OpenPoint> waysPoints;
    private List<String> arrDates;
    private List<String> arrTimes;

    public float getEstMile() {
        return estMile;
    }

    public void setEstMile(float estMile) {
        this.estMile = estMile;
    }

    public float getEstTime() {
        return estTime;
    }

    public void setEstTime(float estTime) {
        this.estTime = estTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<OpenPoint> getPathPoints() {
        // Returns the stored list, not a copy; it is null when never set.
        return pathPoints;
    }

    public void setPathPoints(List<OpenPoint> pathPoints) {
        this.pathPoints = pathPoints;
    }

    public List<String> getWaysNames() {
        return waysNames;
    }

    public void setWaysNames(List<String> waysNames) {
        this.waysNames = waysNames;
    }

    public List<OpenPoint> getWaysPoints() {
        return waysPoints;
    }

    public void setWaysPoints(List<OpenPoint> waysPoints) {
        this.waysPoints = waysPoints;
    }

    public List<String> getArrDates() {
        return arrDates;
    }

    public void setArrDates(List<String> arrDates) {
        this.arrDates = arrDates;
    }

    public List<String> getArrTimes() {
        return arrTimes;
    }

    public void setArrTimes(List<String> arrTimes) {
        this.arrTimes = arrTimes;
    }
}
