/*
 * Holds three plain string ids for one assignment; setters store them unchanged, and nothing
 * checks that any of them is set.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.assignDriver.
 */
public class AssignDriverReq extends BaseReq {

    private String id;
    /**
     * driverId and vehicleId are independent fields, and nothing here requires both.
     */
    private String driverId;
    private String vehicleId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
