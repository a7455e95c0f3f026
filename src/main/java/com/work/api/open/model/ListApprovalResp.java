package com.work.api.open.model;

import com.work.api.open.model.client.OpenApproval;

import java.util.List;

/**
 * Reply of approval.listForScheduling, approval.listForExpense, approval.listForLeave and
 * approval.listForMaintenance: a list of OpenApproval.
 */
public class ListApprovalResp extends BaseResp {

    /**
     * Null until set; setData keeps the caller's list, so later changes to it show through.
     */
    private List<OpenApproval> data;

    public List<OpenApproval> getData() {
        return data;
    }

    public void setData(List<OpenApproval> data) {
        this.data = data;
    }
}
