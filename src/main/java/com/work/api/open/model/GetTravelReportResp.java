package com.work.api.open.model;

import com.work.api.open.model.client.OpenTravelReport;

import java.util.List;

/**
 * Reply of report.getTravelReport and obd.getObdTravelReport: a list of OpenTravelReport.
 */
public class GetTravelReportResp extends BaseResp {

    /**
     * Null until set; setData keeps the caller's list, so later edits to it show through.
     */
    private List<OpenTravelReport> data;

    public List<OpenTravelReport> getData() {
        return data;
    }

    public void setData(List<OpenTravelReport> data) {
        this.data = data;
    }
}
