/*
 * Carries the single string id of the message to fetch, stored unchanged.
 */
package com.work.api.open.model;

/**
 * Request of message.getMessageFromId.
 */
public class GetMessageFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
