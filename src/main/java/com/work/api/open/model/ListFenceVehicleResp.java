package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;
import java.util.List;

/**
 * Reply of fenceVehicle.listFenceVehicle: the vehicles of a fence.
 */
public class ListFenceVehicleResp extends BaseResp {

    /**
     * Null until set; setData keeps the caller's list rather than copying it.
     */
    private List<OpenVehicle> data;

    public List<OpenVehicle> getData() {
        return data;
    }

    public void setData(List<OpenVehicle> data) {
        this.data = data;
    }
}
