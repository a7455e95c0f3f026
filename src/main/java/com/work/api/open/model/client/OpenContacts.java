/*
 * Holds one contact of a customer: names, customer link, addresses, phone parts, flags for
 * approving, booking and regular use, invoice and settlement data, a group code and a remark. It
 * extends OpenStickyData and overrides getSortName to return customerName, so whatever
 * OpenStickyData does with the sort name works on the customer name, not contactsName.
 */
package com.work.api.open.model.client;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A customer contact (or customer) with phone, address and booking rights.
 */
public class OpenContacts extends OpenStickyData {

    private String id;
    private String userName;
    /**
     * contactsName and customerName are separate fields; only customerName feeds getSortName.
     */
    private String contactsName;
    private String customerId;
    private String customerName;
    /**
     * customerAddress and address are kept apart, and nothing copies one into the other.
     */
    private String customerAddress;
    private String address;
    /**
     * phone, shortNumber, countryCode and countryNumber are all strings, so leading zeros and plus
     * signs survive as given.
     */
    private String phone;
    private String shortNumber;
    private String countryCode;
    private String countryNumber;
    /**
     * canApprove, isBooking and isRegular are primitive ints, so each reads 0 when never set and
     * can never be null.
     */
    private int canApprove;
    private int isBooking;
    private int isRegular;
    private String invoice;
    /**
     * settleId and settlementName are stored side by side with no check that they match.
     */
    private String settleId;
    private String settlementName;
    /**
     * groupCode is a primitive long, defaulting to 0 when unset.
     */
    private long groupCode;
    private String remark;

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

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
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

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public int getCanApprove() {
        return canApprove;
    }

    public void setCanApprove(int canApprove) {
        this.canApprove = canApprove;
    }

    public int getIsBooking() {
        return isBooking;
    }

    public void setIsBooking(int isBooking) {
        this.isBooking = isBooking;
    }

    public int getIsRegular() {
        return isRegular;
    }

    public void setIsRegular(int isRegular) {
        this.isRegular = isRegular;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getSettleId() {
        return settleId;
    }

    public void setSettleId(String settleId) {
        this.settleId = settleId;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public long getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(long groupCode) {
        this.groupCode = groupCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JsonIgnore
    @Override
    public String getSortName() {
        return customerName;
    }
}
