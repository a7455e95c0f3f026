/*
 * Carries the ids of messages to mark read, packed into one String.
 */
package com.work.api.open.model;

/**
 * Request of message.readMessages.
 */
public class ReadMessageReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
