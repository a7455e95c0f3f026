package com.work.api.open.model;

import com.work.api.open.model.client.OpenOrderType;

import java.util.List;

/**
 * Reply of orderType.listOrderType, scheduling.listSchAssignTypes, city.listCity and
 * leave.listLeaveType: a list of OpenOrderType.
 */
public class ListOrderTypeResp extends BaseResp {

    /**
     * Null until setData is called; the caller's list is stored by reference, so later edits show
     * through.
     */
    private List<OpenOrderType> data;

    public List<OpenOrderType> getData() {
        return data;
    }

    public void setData(List<OpenOrderType> data) {
        this.data = data;
    }
}
