/*
 * Holds two string filters, status and type, for the position query. Neither is checked here, and
 * both stay null unless set.
 */
package com.work.api.open.model;

/**
 * Request of monitor.getAllLngLatsGroup.
 */
public class GetAllLngLatsReq extends BaseReq {

    private String status;
    private String type;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
