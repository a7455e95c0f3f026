/*
 * Wraps one OpenContacts under data. The field stays null until setData stores the reference of
 * the fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenContacts;

/**
 * Reply of contacts.getContactsFromId: one OpenContacts.
 */
public class GetContactsFromIdResp extends BaseResp {

    private OpenContacts data;

    public OpenContacts getData() {
        return data;
    }

    public void setData(OpenContacts data) {
        this.data = data;
    }
}
