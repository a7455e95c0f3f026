/*
 * Carries the single string id of the customer to fetch, stored unchanged.
 */
package com.work.api.open.model;

/**
 * Request of customer.getCustomerFromId.
 */
public class GetCustomerFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
