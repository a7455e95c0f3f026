/*
 * Adds to the shared BaseResp fields a data list of OpenStop, which stays null until setData
 * stores one.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenStop;

import java.util.List;

/**
 * Reply of stop.listStop: a list of OpenStop.
 */
public class ListStopResp extends BaseResp {

    private List<OpenStop> data;

    public List<OpenStop> getData() {
        return data;
    }

    public void setData(List<OpenStop> data) {
        this.data = data;
    }
}
