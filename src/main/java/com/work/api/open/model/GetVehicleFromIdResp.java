/*
 * Wraps one OpenVehicle under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;

/**
 * Reply of vehicle.getVehicleFromId: one OpenVehicle.
 */
public class GetVehicleFromIdResp extends BaseResp {

    private OpenVehicle data;

    public OpenVehicle getData() {
        return data;
    }

    public void setData(OpenVehicle data) {
        this.data = data;
    }
}
