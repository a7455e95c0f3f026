/*
 * Carries the single string id of the scheduling task to fetch, unchanged.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.getSchedulingFromId.
 */
public class GetSchedulingFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
