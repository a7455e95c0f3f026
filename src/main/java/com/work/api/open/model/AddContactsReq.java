/*
 * Carries the fields of one contact to ApiClient. ApiClient turns each getter into a parameter of
 * the same name, e.g. getShortNumber into shortNumber, merged over the shared UserApi fields.
 * There is no logic here; each field is read and written only through its getter and setter.
 */
package com.work.api.open.model;

/**
 * Request of contacts.addContacts and contacts.updateContacts.
 */
public class AddContactsReq extends BaseReq {

    private String id;
    private String userName;
    private String shortNumber;
    /**
     * Phone numbers are text, so a value like "0086" keeps its leading zeros, which a numeric
     * field would lose.
     */
    private String phone;
    private String countryCode;
    private String address;
    /**
     * The Integer flags can stay null rather than defaulting to 0 as an int would, so leaving a
     * flag unset is not the same as setting it to 0.
     */
    private Integer canApprove;
    private Integer isBooking;
    private Integer isRegular;
    private String customerName;
    private String customerAddress;
    private String invoice;
    private String remark;
    /**
     * Long: sent as a JSON number in a POST body and as its decimal text in a GET query.
     */
    private Long groupCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getCanApprove() {
        return canApprove;
    }

    public void setCanApprove(Integer canApprove) {
        this.canApprove = canApprove;
    }

    public Integer getIsBooking() {
        return isBooking;
    }

    public void setIsBooking(Integer isBooking) {
        this.isBooking = isBooking;
    }

    public Integer getIsRegular() {
        return isRegular;
    }

    public void setIsRegular(Integer isRegular) {
        this.isRegular = isRegular;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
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
}
