/*
 * Carries the closing details of a scheduled job as plain properties with no logic: each setter
 * stores its argument and each getter returns it unchanged, and every field stays null until set.
 * All fields are Strings except schedulingType, which is an Integer, so fees, mileage, dates and
 * times are passed as text with no parsing or checks here.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.closeScheduling.
 */
public class CloseSchedulingReq extends BaseReq {

    private String id;
    private String orderTypeId;
    /**
     * schedulingType is a boxed Integer, so an unset value is null rather than zero, while the add
     * request's assignment type is a String.
     */
    private Integer schedulingType;
    private String settlementName;
    /**
     * The contact is named here by a single contactsId rather than by name, phone and address
     * fields.
     */
    private String contactsId;
    private String vehicleId;
    private String driverId;
    /**
     * Each end has a place name plus a date and time pair, and nothing checks that start comes
     * before end.
     */
    private String startName;
    private String startDate;
    private String startTime;
    private String endName;
    private String endDate;
    private String endTime;
    /**
     * mileage is text, so decimals pass through unparsed.
     */
    private String mileage;
    /**
     * The fees are strings, and no sum or comparison between jobFee and driverFee happens here.
     */
    private String jobFee;
    private String driverFee;
    private String driverMessage;
    private String remark;
    /**
     * extend is a free string, and no structure is enforced on it here.
     */
    private String extend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public Integer getSchedulingType() {
        return schedulingType;
    }

    public void setSchedulingType(Integer schedulingType) {
        this.schedulingType = schedulingType;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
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

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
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

    public String getJobFee() {
        return jobFee;
    }

    public void setJobFee(String jobFee) {
        this.jobFee = jobFee;
    }

    public String getDriverFee() {
        return driverFee;
    }

    public void setDriverFee(String driverFee) {
        this.driverFee = driverFee;
    }

    public String getDriverMessage() {
        return driverMessage;
    }

    public void setDriverMessage(String driverMessage) {
        this.driverMessage = driverMessage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
