/*
 * Flattens every kind of approval entry into one set of fields: applicant and manager, vehicle and
 * order type, start and end dates, times and places, days, amount, content, maintenance type,
 * reason, remark and five photos. Fields an entry does not use keep their default, null for
 * strings and 0 for ints; the class sets and checks nothing.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * An approval item: the application summary shown in approval lists, or one approver step.
 */
public class OpenApproval extends ClientModel {

    /**
     * type is a primitive int, so an entry whose type was never set reads 0; the meaning of each
     * value is not defined in this class.
     */
    private int type;
    /**
     * typeId and typeName sit beside type as strings, with no link between the three enforced
     * here.
     */
    private String typeId;
    private String typeName;
    /**
     * approvalStatus is also an int that defaults to 0 when unset, so a 0 cannot be told apart
     * from a missing value.
     */
    private int approvalStatus;
    private String applicantName;
    private String managerName;
    private String plateNo;
    private String orderType;
    /**
     * date is a single string next to the start and end groups below; none of the date or time
     * strings are parsed here.
     */
    private String date;
    /**
     * The start is split into startDate, startTime and startName, and the end mirrors it; nothing
     * checks that the end falls after the start.
     */
    private String startDate;
    private String startTime;
    private String startName;
    private String endDate;
    private String endTime;
    private String endName;
    /**
     * days is a String, not a number, and is not worked out from the start and end dates here.
     */
    private String days;
    /**
     * inOut is a primitive int defaulting to 0, like type and approvalStatus.
     */
    private int inOut;
    /**
     * amount is kept as a String, so no rounding or numeric checks happen in this class.
     */
    private String amount;
    private String content;
    /**
     * maintenanceType is another primitive int that reads 0 when never set.
     */
    private int maintenanceType;
    private String reason;
    private String remark;
    /**
     * These photo slots match those in OpenApplyFor but are declared again, because this class
     * extends ClientModel rather than OpenApplyFor.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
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

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getInOut() {
        return inOut;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public void setMaintenanceType(int maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }
}
