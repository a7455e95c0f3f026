/*
 * Carries the filters for grouping violations by vehicle: a from/to date range and a handled flag,
 * each kept as a string and stored by its setter without parsing or checks.
 */
package com.work.api.open.model;

/**
 * Request of violation.groupByVehicle.
 */
public class GroupByVehicleReq extends BaseReq {

    private String fromDate;
    private String toDate;
    private String handled;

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
