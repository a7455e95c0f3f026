/*
 * Holds one customer's fields for ApiClient, which sends each field under its getter's name
 * alongside the shared UserApi fields.
 */
package com.work.api.open.model;

/**
 * Request of customer.addCustomer and customer.updateCustomer.
 */
public class AddCustomerReq extends BaseReq {

    private String id;
    private String customerName;
    private String address;
    private String invoice;
    private String remark;
    /**
     * A JSON number on POST and its decimal text on GET, e.g. 42 becomes "42".
     */
    private Long groupCode;
    /**
     * A String like id, so both are sent as text rather than as numbers.
     */
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
