/*
 * Carries a contacts query: a free-text keyword, a customer given by id or by name, and an
 * offset/length page window; every field stays null until set.
 */
package com.work.api.open.model;

/**
 * Request of contacts.listContacts and contacts.countContacts.
 */
public class ListContactsReq extends BaseReq {

    private String keyword;
    /**
     * Id and name are stored independently; nothing here stops both being set or checks that they
     * refer to the same customer.
     */
    private String customerId;
    private String customerName;
    private Integer offset;
    private Integer length;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
