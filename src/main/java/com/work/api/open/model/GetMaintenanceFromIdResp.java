/*
 * Wraps one OpenMaintenance under data. The field stays null until setData stores the reference of
 * the fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMaintenance;

/**
 * Reply of maintenance.getMaintenanceFromId: one OpenMaintenance.
 */
public class GetMaintenanceFromIdResp extends BaseResp {

    private OpenMaintenance data;

    public OpenMaintenance getData() {
        return data;
    }

    public void setData(OpenMaintenance data) {
        this.data = data;
    }
}
