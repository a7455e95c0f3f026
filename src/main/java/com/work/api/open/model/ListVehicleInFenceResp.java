package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;
import java.util.List;

/**
 * Reply of vehicle.listVehicleInFence: the vehicles to pick for a fence.
 */
public class ListVehicleInFenceResp extends BaseResp {

    private List<OpenVehicle> data;

    /**
     * Returns the held list, not a copy; null until setData is called.
     */
    public List<OpenVehicle> getData() {
        return data;
    }

    public void setData(List<OpenVehicle> data) {
        this.data = data;
    }
}
