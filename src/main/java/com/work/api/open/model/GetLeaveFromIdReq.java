/*
 * Carries the single string id of the leave to fetch, unchanged.
 */
package com.work.api.open.model;

/**
 * Request of leave.getLeaveFromId.
 */
public class GetLeaveFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
