package com.work.api.open.model;

import com.work.api.open.model.client.OpenLeave;

import java.util.List;

/**
 * Reply of leave.listLeave and report.getLeaveReport: a list of OpenLeave.
 */
public class ListLeaveResp extends BaseResp {

    /**
     * Null until setData is called; the list is kept as given.
     */
    private List<OpenLeave> data;

    public List<OpenLeave> getData() {
        return data;
    }

    public void setData(List<OpenLeave> data) {
        this.data = data;
    }
}
