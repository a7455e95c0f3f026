/*
 * Carries only an upper date bound, as a raw string, for the broadcast list query.
 */
package com.work.api.open.model;

/**
 * Request of adminBroadCast.listBroadCast.
 */
public class ListBroadcastReq extends BaseReq {

    private String toDate;

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
