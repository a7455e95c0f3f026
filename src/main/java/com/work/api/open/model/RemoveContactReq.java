/*
 * Keeps removal ids in one String; this class does no splitting, trimming or duplicate checks on
 * them.
 */
package com.work.api.open.model;

/**
 * Request of contacts.removeContactss, leave.removeLeaves and maintenance.removeMaintenances.
 */
public class RemoveContactReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
