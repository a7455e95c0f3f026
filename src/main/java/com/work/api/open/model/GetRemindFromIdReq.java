/*
 * Carries the single string id of the reminder to fetch, unchanged.
 */
package com.work.api.open.model;

/**
 * Request of remind.getRemindFromId.
 */
public class GetRemindFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
