/*
 * Carries the single string id of the fence to fetch, unchanged.
 */
package com.work.api.open.model;

/**
 * Request of fence.getFenceFromId.
 */
public class GetFenceFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
