/*
 * Holds a vehicle id, a start time, an end time and a type, all as strings, and both requests
 * share it. Nothing here parses the times or checks that startTime comes before endTime, so the
 * format and order are left to whoever builds or reads the request. Unset fields stay null.
 */
package com.work.api.open.model;

/**
 * Request of monitor.getRangeLngLats and mockData.getRangeLngLats.
 */
public class GetRangeLngLatsReq extends BaseReq {

    private String vehicleId;
    private String startTime;
    private String endTime;
    private String type;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
