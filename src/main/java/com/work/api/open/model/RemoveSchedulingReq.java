/*
 * Keeps the ids to remove in one String; the same class serves scheduling and goods removal.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.removeSchedulings and goods.remove.
 */
public class RemoveSchedulingReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
