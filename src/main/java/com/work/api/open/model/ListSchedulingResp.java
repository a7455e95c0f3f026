package com.work.api.open.model;

import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 * Reply of scheduling.listScheduling, scheduling.listSchedulingByDriver and
 * scheduling.listSchedulingByVehicle: a list of OpenScheduling.
 */
public class ListSchedulingResp extends BaseResp {

    private List<OpenScheduling> data;

    /**
     * One reply type serves all three scheduling lists; the list is returned as held and is null
     * until set.
     */
    public List<OpenScheduling> getData() {
        return data;
    }

    public void setData(List<OpenScheduling> data) {
        this.data = data;
    }
}
