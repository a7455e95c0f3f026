/*
 * Carries the ids of customers to remove in one unchecked String field.
 */
package com.work.api.open.model;

/**
 * Request of customer.removeCustomers.
 */
public class RemoveCustomerReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
