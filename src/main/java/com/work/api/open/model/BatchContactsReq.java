/*
 * Carries a whole batch as one plain string, so the caller packs every entry into data, and
 * nothing here parses it.
 */
package com.work.api.open.model;

/**
 * Request of contacts.batchContacts.
 */
public class BatchContactsReq extends BaseReq {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
