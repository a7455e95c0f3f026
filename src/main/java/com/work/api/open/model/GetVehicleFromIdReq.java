/*
 * Carries the single string id of the vehicle to fetch, stored unchanged.
 */
package com.work.api.open.model;

/**
 * Request of vehicle.getVehicleFromId.
 */
public class GetVehicleFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
