/*
 * Holds a start and an end moment for picking vehicles, each split into a separate date string and
 * time string.
 */
package com.work.api.open.model;

/**
 * Request of vehicle.listVehicleByScheduling.
 */
public class ListVehicleBySchedulingReq extends BaseReq {

    /**
     * The four strings are stored apart; nothing here joins, parses or orders them.
     */
    private String fromDate;
    private String fromTime;
    private String toDate;
    private String toTime;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
