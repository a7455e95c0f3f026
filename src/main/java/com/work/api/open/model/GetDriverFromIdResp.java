/*
 * Wraps one OpenDriver under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenDriver;

/**
 * Reply of driver.getDriverFromId: one OpenDriver.
 */
public class GetDriverFromIdResp extends BaseResp {

    private OpenDriver data;

    public OpenDriver getData() {
        return data;
    }

    public void setData(OpenDriver data) {
        this.data = data;
    }
}
