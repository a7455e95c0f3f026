/*
 * Wraps one OpenMessage under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMessage;

/**
 * Reply of message.getMessageFromId: one OpenMessage.
 */
public class GetMessageFromIdResp extends BaseResp {

    private OpenMessage data;

    public OpenMessage getData() {
        return data;
    }

    public void setData(OpenMessage data) {
        this.data = data;
    }
}
