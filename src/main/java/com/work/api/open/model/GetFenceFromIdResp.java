/*
 * Wraps one OpenFence under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenFence;

/**
 * Reply of fence.getFenceFromId: one OpenFence.
 */
public class GetFenceFromIdResp extends BaseResp {

    private OpenFence data;

    public OpenFence getData() {
        return data;
    }

    public void setData(OpenFence data) {
        this.data = data;
    }
}
