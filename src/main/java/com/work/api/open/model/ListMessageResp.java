/*
 * Holds the messages from the reply; getData returns the very list given to setData, or null if
 * none was.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMessage;

import java.util.List;

/**
 * Reply of message.listMessage: a list of OpenMessage.
 */
public class ListMessageResp extends BaseResp {

    private List<OpenMessage> data;

    public List<OpenMessage> getData() {
        return data;
    }

    public void setData(List<OpenMessage> data) {
        this.data = data;
    }
}
