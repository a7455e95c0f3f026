package com.work.api.open.model;

import com.work.api.open.model.client.OpenMaintenance;

import java.util.List;

/**
 * Reply of maintenance.listRepairs and maintenance.listWorks: a list of OpenMaintenance.
 */
public class MaintenanceRepairsWorksResp extends BaseResp {

    private List<OpenMaintenance> data;

    /**
     * Serves both the repairs and works lists; returns the held list itself, null until set.
     */
    public List<OpenMaintenance> getData() {
        return data;
    }

    public void setData(List<OpenMaintenance> data) {
        this.data = data;
    }
}
