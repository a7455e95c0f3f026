/*
 * Holds a vehicle id and a timeReadOut for a violation query; timeReadOut stays null when never
 * set.
 */
package com.work.api.open.model;

/**
 * Request of violation.queryByVehicleId.
 */
public class QueryByVehicleIdReq extends BaseReq {

    private String vehicleId;
    private Integer timeReadOut;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getTimeReadOut() {
        return timeReadOut;
    }

    public void setTimeReadOut(Integer timeReadOut) {
        this.timeReadOut = timeReadOut;
    }
}
