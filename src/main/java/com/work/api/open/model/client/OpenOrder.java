/*
 * Holds one order as a plain bean: id, order number, an int status, a double amount, creator name
 * and phone, creation time and remark.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A paid order of the scheduling service.
 */
public class OpenOrder extends ClientModel {

    private String id;
    private String orderNo;
    /**
     * orderStatus is a primitive int, so an order never given a status reads 0.
     */
    private int orderStatus;
    /**
     * amount is a double rather than a string, unlike the money fields of OpenOilCard, so it
     * arrives as a number and needs no parsing.
     */
    private double amount;
    private String createName;
    private String createPhone;
    /**
     * gmtCreated is stored as text with no parsing.
     */
    private String gmtCreated;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreatePhone() {
        return createPhone;
    }

    public void setCreatePhone(String createPhone) {
        this.createPhone = createPhone;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
