/*
 * Carries the fence ids to remove, packed into one String field.
 */
package com.work.api.open.model;

/**
 * Request of fence.removeFences.
 */
public class RemoveFenceReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
