package com.work.api.open.model;

import com.work.api.open.model.client.OpenCount;

/**
 * Reply of message.countMsg and approval.countForApproval: one OpenCount.
 */
public class CountMsgResp extends BaseResp {

    /**
     * Stays null when the reply has no data; check before reading counts.
     */
    private OpenCount data;

    public OpenCount getData() {
        return data;
    }

    public void setData(OpenCount data) {
        this.data = data;
    }
}
