/*
 * Holds two string filters, a date and a scheduling status, used to count tasks. Both stay null
 * unless set and are passed through unchecked.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.countScheduling.
 */
public class CountSchedulingReq extends BaseReq {

    private String date;
    private String schedulingStatus;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSchedulingStatus() {
        return schedulingStatus;
    }

    public void setSchedulingStatus(String schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }
}
