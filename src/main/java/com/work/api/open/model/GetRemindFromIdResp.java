/*
 * Wraps one OpenRemind under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenRemind;

/**
 * Reply of remind.getRemindFromId: one OpenRemind.
 */
public class GetRemindFromIdResp extends BaseResp {

    private OpenRemind data;

    public OpenRemind getData() {
        return data;
    }

    public void setData(OpenRemind data) {
        this.data = data;
    }
}
