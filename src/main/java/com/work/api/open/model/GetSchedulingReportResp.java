/*
 * Wraps a list of OpenSchedulingReport rows under data. The list is stored by reference and stays
 * null until setData is called.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenSchedulingReport;

import java.util.List;

/**
 * Reply of report.getSchedulingReport: a list of OpenSchedulingReport.
 */
public class GetSchedulingReportResp extends BaseResp {

    private List<OpenSchedulingReport> data;

    public List<OpenSchedulingReport> getData() {
        return data;
    }

    public void setData(List<OpenSchedulingReport> data) {
        this.data = data;
    }
}
