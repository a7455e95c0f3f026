/*
 * Wraps one OpenScheduling under data, the same type the fee reply uses. The field stays null
 * until set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

/**
 * Reply of scheduling.getSchedulingFromId: one OpenScheduling.
 */
public class GetSchedulingFromIdResp extends BaseResp {

    private OpenScheduling data;

    public OpenScheduling getData() {
        return data;
    }

    public void setData(OpenScheduling data) {
        this.data = data;
    }
}
