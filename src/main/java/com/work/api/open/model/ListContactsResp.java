/*
 * Holds the contacts list from the reply, keeping whatever list reference setData was given; it is
 * null before that.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenContacts;

import java.util.List;

/**
 * Reply of contacts.listContacts: a list of OpenContacts.
 */
public class ListContactsResp extends BaseResp {

    private List<OpenContacts> data;

    public List<OpenContacts> getData() {
        return data;
    }

    public void setData(List<OpenContacts> data) {
        this.data = data;
    }
}
