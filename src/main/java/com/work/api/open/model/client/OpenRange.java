/*
 * Groups a vehicle's plate and driver name with totals and a list of OpenLngLat points; the totals
 * are stored as set, not computed from the points, so they can disagree with the list.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * A vehicle's track over a time range, with its totals.
 */
public class OpenRange extends ClientModel {

    private String plateNo;
    private String driverName;
    /**
     * totalDistance and travelTime are primitive ints that read 0 when unset, while avgSpeed and
     * maxSpeed are strings.
     */
    private int totalDistance;
    private int travelTime;
    private String avgSpeed;
    private String maxSpeed;
    private List<OpenLngLat> lngLats;

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(int travelTime) {
        this.travelTime = travelTime;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public List<OpenLngLat> getLngLats() {
        // Returns the stored point list itself; edits through it change this range, and it is null
        // if never set.
        return lngLats;
    }

    public void setLngLats(List<OpenLngLat> lngLats) {
        this.lngLats = lngLats;
    }
}
