/*
 * Carries a fee calculation's inputs as plain strings: an order type, a start and an end each
 * split into a date and a time, and a mileage. The accessors only store and return these fields.
 * Nothing here parses them, checks their format or range, or requires the end to fall after the
 * start, so that work is left to the code that reads them.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.computeFee.
 */
public class ComputeFeeReq extends BaseReq {

    private String orderTypeId;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String mileage;

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}
