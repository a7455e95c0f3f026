/*
 * Carries a customer query: a keyword, a numeric customer type and an offset/length page window,
 * all null until their setters are called.
 */
package com.work.api.open.model;

/**
 * Request of customer.listCustomer and customer.countCustomer.
 */
public class ListCustomerReq extends BaseReq {

    private String keyword;
    /**
     * Being a boxed Integer, an unset customerType stays null, which differs from an explicit 0.
     */
    private Integer customerType;
    private Integer offset;
    private Integer length;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Integer customerType) {
        this.customerType = customerType;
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
