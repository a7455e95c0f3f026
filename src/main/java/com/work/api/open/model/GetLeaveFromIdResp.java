/*
 * Wraps one OpenLeave under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenLeave;

/**
 * Reply of leave.getLeaveFromId: one OpenLeave.
 */
public class GetLeaveFromIdResp extends BaseResp {

    private OpenLeave data;

    public OpenLeave getData() {
        return data;
    }

    public void setData(OpenLeave data) {
        this.data = data;
    }
}
