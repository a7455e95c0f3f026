/*
 * Carries the single string id of the maintenance record to fetch, unchanged.
 */
package com.work.api.open.model;

/**
 * Request of maintenance.getMaintenanceFromId.
 */
public class GetMaintenanceFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
