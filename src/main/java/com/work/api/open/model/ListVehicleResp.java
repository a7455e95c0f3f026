package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Reply of vehicle.listVehicle and vehicle.listVehicleByScheduling: a list of OpenVehicle.
 */
public class ListVehicleResp extends BaseResp {

    private List<OpenVehicle> data;

    /**
     * Shared by two vehicle lists; returns the held list itself, null until set.
     */
    public List<OpenVehicle> getData() {
        return data;
    }

    public void setData(List<OpenVehicle> data) {
        this.data = data;
    }
}
