/*
 * Carries one maintenance id; the same class serves both the repairs request and the works
 * request.
 */
package com.work.api.open.model;

/**
 * Request of maintenance.listRepairs and maintenance.listWorks.
 */
public class MaintenanceRepairsWorksReq extends BaseReq {

    private String maintenanceId;

    public String getMaintenanceId() {
        return maintenanceId;
    }

    public void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }
}
