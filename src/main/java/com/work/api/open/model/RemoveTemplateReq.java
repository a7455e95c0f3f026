/*
 * Holds the template ids to remove as one String, kept exactly as set.
 */
package com.work.api.open.model;

/**
 * Request of broadcast.removeTemplate.
 */
public class RemoveTemplateReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
