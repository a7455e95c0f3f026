/*
 * Pairs a vehicle id with an oil status value; status is a boxed Integer, so it is null until set.
 */
package com.work.api.open.model;

/**
 * Request of monitor.setOilStatus.
 */
public class SetOilStatusReq extends BaseReq {

    private String vehicleId;
    private Integer status;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
