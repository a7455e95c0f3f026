/*
 * Links one fence to a set of vehicles: fenceId names the fence and vehicleIds packs the vehicle
 * ids into one String.
 */
package com.work.api.open.model;

/**
 * Request of fenceVehicle.updateVehicles.
 */
public class UpdateVehiclesReq extends BaseReq {

    private String fenceId;
    private String vehicleIds;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getVehicleIds() {
        return vehicleIds;
    }

    public void setVehicleIds(String vehicleIds) {
        this.vehicleIds = vehicleIds;
    }
}
