/*
 * Carries one order status filter, kept as a string rather than a number and stored unchecked.
 */
package com.work.api.open.model;

/**
 * Request of productOrder.listSchOrder.
 */
public class ListSchOrderReq extends BaseReq {

    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
