/*
 * Wraps one OpenShare under data, the same type the share-token reply uses. The field stays null
 * until set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenShare;

/**
 * Reply of scheduling.getSharePath: one OpenShare.
 */
public class GetSharePathResp extends BaseResp {

    private OpenShare data;

    public OpenShare getData() {
        return data;
    }

    public void setData(OpenShare data) {
        this.data = data;
    }
}
