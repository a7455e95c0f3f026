/*
 * Carries the id of one fence, as a string, whose vehicles are asked for.
 */
package com.work.api.open.model;

/**
 * Request of fenceVehicle.listFenceVehicle.
 */
public class ListFenceVehicleReq extends BaseReq {

    private String fenceId;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }
}
