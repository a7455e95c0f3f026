/*
 * Holds the customers from the reply as OpenContacts entries, the same type the contacts list
 * uses; null until setData is called.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenContacts;

import java.util.List;

/**
 * Reply of customer.listCustomer: a list of OpenContacts.
 */
public class ListCustomerResp extends BaseResp {

    private List<OpenContacts> data;

    public List<OpenContacts> getData() {
        return data;
    }

    public void setData(List<OpenContacts> data) {
        this.data = data;
    }
}
