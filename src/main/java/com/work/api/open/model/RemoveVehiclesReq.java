/*
 * Holds the vehicle ids to remove in one String, with no splitting or checks.
 */
package com.work.api.open.model;

/**
 * Request of vehicle.removeVehicles.
 */
public class RemoveVehiclesReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
