/*
 * Carries one scheduled job as plain properties filled by a caller, with no logic: each setter
 * stores its argument and each getter returns it unchanged, and every field stays null until set.
 * All twenty-five fields are Strings, including fees, ids, dates and the assignment type, so no
 * number or date is parsed or checked here.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.addScheduling and scheduling.updateScheduling.
 */
public class AddSchedulingReq extends BaseReq {

    /**
     * id is a String like every other field here, and nothing in this class checks whether it is
     * set.
     */
    private String id;
    private String orderTypeId;
    /**
     * schAssignType is text, unlike the Integer schedulingType in the closing request, so any
     * value is accepted as given.
     */
    private String schAssignType;
    private String cityId;
    private String customerName;
    /**
     * Contact name, phone, address and country code are separate fields. The phone and country
     * code must both be set for a full number, and nothing here joins them.
     */
    private String contactsName;
    private String contactsPhone;
    private String contactsAddress;
    private String countryCode;
    /**
     * startName and endName are place names kept apart from the date and time pairs, and no check
     * orders start before end.
     */
    private String startName;
    private String endName;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    /**
     * routeJson holds the whole route as one string, so the caller must build valid JSON text, and
     * this class neither parses nor validates it.
     */
    private String routeJson;
    /**
     * driverId and vehicleId can be set when the job is created, and nothing here requires either
     * of them.
     */
    private String driverId;
    private String vehicleId;
    /**
     * Both fees are kept as text, so their decimal format passes through unchanged, and no sum or
     * comparison happens here.
     */
    private String jobFee;
    private String driverFee;
    private String driverMessage;
    private String settlementName;
    /**
     * noticeId is a single String, not a list.
     */
    private String noticeId;
    /**
     * extend is a free string, and no structure is enforced on it here.
     */
    private String extend;
    private String remark;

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

    public String getSchAssignType() {
        return schAssignType;
    }

    public void setSchAssignType(String schAssignType) {
        this.schAssignType = schAssignType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getContactsAddress() {
        return contactsAddress;
    }

    public void setContactsAddress(String contactsAddress) {
        this.contactsAddress = contactsAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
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

    public String getRouteJson() {
        return routeJson;
    }

    public void setRouteJson(String routeJson) {
        this.routeJson = routeJson;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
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

    public String getSettlementName() {
        return settlementName;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
