/*
 * Wraps a list of OpenExpenseReport rows under data. The list is stored by reference and stays
 * null until setData is called.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpenseReport;

import java.util.List;

/**
 * Reply of report.getExpenseReport: a list of OpenExpenseReport.
 */
public class GetExpenseReportResp extends BaseResp {

    private List<OpenExpenseReport> data;

    public List<OpenExpenseReport> getData() {
        return data;
    }

    public void setData(List<OpenExpenseReport> data) {
        this.data = data;
    }
}
