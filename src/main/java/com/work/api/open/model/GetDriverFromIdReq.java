/*
 * Carries the single string id of the driver to fetch, unchanged.
 */
package com.work.api.open.model;

/**
 * Request of driver.getDriverFromId.
 */
public class GetDriverFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
