/*
 * Carries the ids of reminds to mark done, packed into one String.
 */
package com.work.api.open.model;

/**
 * Request of remind.done.
 */
public class RemindDoneReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
