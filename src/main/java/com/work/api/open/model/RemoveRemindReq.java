/*
 * Carries the remind ids to remove as a single String.
 */
package com.work.api.open.model;

/**
 * Request of remind.removeReminds.
 */
public class RemoveRemindReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
