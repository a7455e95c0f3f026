/*
 * Carries only a from/to date range as raw strings; the setters neither parse the dates nor check
 * that the start precedes the end.
 */
package com.work.api.open.model;

/**
 * Request of leave.listLeave, leave.countLeave and report.getLeaveReport.
 */
public class ListLeaveReq extends BaseReq {

    private String fromDate;
    private String toDate;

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
}
