/*
 * Holds a vehicle id and three time strings, and both share requests use it. Here all four are
 * optional: each stays null unless set, and none is parsed. Nothing checks that fromTime precedes
 * toTime or that endTime follows any format. Which fields each request needs is not shown in this
 * class.
 */
package com.work.api.open.model;

/**
 * Request of monitor.getShareToken and monitor.getShareRangeToken.
 */
public class GetShareTokenReq extends BaseReq {

    private String vehicleId;
    private String endTime;
    private String fromTime;
    private String toTime;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
