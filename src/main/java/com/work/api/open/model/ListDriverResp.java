package com.work.api.open.model;

import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * Reply of driver.listDriver and driver.listDriverByScheduling: a list of OpenDriver.
 */
public class ListDriverResp extends BaseResp {

    /**
     * Null until set; setData stores the caller's list by reference.
     */
    private List<OpenDriver> data;

    public List<OpenDriver> getData() {
        return data;
    }

    public void setData(List<OpenDriver> data) {
        this.data = data;
    }
}
