/*
 * Holds one leave application on top of OpenApplyFor. It records the applicant and the leave type,
 * each as an id beside a name, and the period as four separate date and time strings. It also
 * holds a day count and a reason. Every field is a string, so nothing here parses the period or
 * checks that its end follows its start.
 */
package com.work.api.open.model.client;

/**
 * A driver's leave application.
 */
public class OpenLeave extends OpenApplyFor {

    private String id;
    /**
     * userId and userName are set separately, and nothing keeps them consistent.
     */
    private String userId;
    private String userName;
    private String leaveTypeId;
    private String leaveTypeName;
    /**
     * The start and end are each split into a date string and a time string. A full moment needs
     * both parts joined, and either part may be null.
     */
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    /**
     * Stored as sent, not computed from the dates, so it can disagree with them. It is text, so a
     * value like "1.5" must be parsed before arithmetic.
     */
    private String days;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(String leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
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

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
