/*
 * Holds violation list filters: a vehicle id, a date range and a handled flag, all kept as
 * strings.
 */
package com.work.api.open.model;

/**
 * Request of violation.listViolation.
 */
public class ListViolationReq extends BaseReq {

    private String vehicleId;
    private String fromDate;
    private String toDate;
    /**
     * handled is a String rather than a number or boolean, so this class does not fix which values
     * it accepts.
     */
    private String handled;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }
}
