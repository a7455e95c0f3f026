package com.work.api.open.model;

import com.work.api.open.model.client.OpenMaintenance;

import java.util.List;

/**
 * Reply of maintenance.listMaintenance and report.getMaintenanceReport: a list of OpenMaintenance.
 */
public class ListMaintenanceResp extends BaseResp {

    /**
     * Null until set; setData keeps the caller's list, so later edits show through.
     */
    private List<OpenMaintenance> data;

    public List<OpenMaintenance> getData() {
        return data;
    }

    public void setData(List<OpenMaintenance> data) {
        this.data = data;
    }
}
