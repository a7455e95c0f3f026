package com.work.api.open.model;

/**
 * Reply of contacts.countContacts and customer.countCustomer: the number of contacts or customers.
 */
public class CountContactsResp extends BaseResp {

    /**
     * As an int, a reply without data reads as a count of 0.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
