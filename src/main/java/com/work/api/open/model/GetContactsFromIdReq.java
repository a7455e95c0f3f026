/*
 * Carries the single string id of the contact to fetch, stored unchanged.
 */
package com.work.api.open.model;

/**
 * Request of contacts.getContactsFromId.
 */
public class GetContactsFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
