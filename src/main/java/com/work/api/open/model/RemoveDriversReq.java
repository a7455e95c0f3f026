/*
 * Holds the driver ids to remove as one String; empty or null passes unchanged.
 */
package com.work.api.open.model;

/**
 * Request of driver.removeDrivers.
 */
public class RemoveDriversReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
