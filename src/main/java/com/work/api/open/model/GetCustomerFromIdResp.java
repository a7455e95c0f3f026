/*
 * Uses the same OpenContacts type as the contacts reply, so a customer has the same fields as a
 * contact. The field stays null until set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenContacts;

/**
 * Reply of customer.getCustomerFromId: one OpenContacts.
 */
public class GetCustomerFromIdResp extends BaseResp {

    private OpenContacts data;

    public OpenContacts getData() {
        return data;
    }

    public void setData(OpenContacts data) {
        this.data = data;
    }
}
