/*
 * Wraps one OpenLatestApp under data. The field stays null until setData stores the reference of
 * the result.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenLatestApp;

/**
 * Reply of appUpdate.getLatestApp: one OpenLatestApp.
 */
public class GetLatestAppResp extends BaseResp {

    private OpenLatestApp data;

    public OpenLatestApp getData() {
        return data;
    }

    public void setData(OpenLatestApp data) {
        this.data = data;
    }
}
