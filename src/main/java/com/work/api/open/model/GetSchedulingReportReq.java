/*
 * Holds the report query as three strings: a start date, an end date and a report type. None of
 * them is parsed or checked here, so the date format and the order of fromDate and toDate are left
 * to the code that reads them.
 */
package com.work.api.open.model;

/**
 * Request of report.getSchedulingReport.
 */
public class GetSchedulingReportReq extends BaseReq {

    private String fromDate;
    private String toDate;
    private String reportType;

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

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
