/*
 * Carries the single fence id whose vehicles are to be listed.
 */
package com.work.api.open.model;

/**
 * Request of vehicle.listVehicleInFence.
 */
public class ListVehicleInFenceReq extends BaseReq {

    private String fenceId;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }
}
