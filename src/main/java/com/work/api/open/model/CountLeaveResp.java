package com.work.api.open.model;

/**
 * Reply of leave.countLeave: the total, as shown.
 */
public class CountLeaveResp extends BaseResp {

    /**
     * Kept as a string, so it is shown without numeric parsing or formatting.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
