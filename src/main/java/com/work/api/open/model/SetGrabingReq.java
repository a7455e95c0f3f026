/*
 * Carries the single scheduling id for the grabing setting, stored without any check.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.setGrabing.
 */
public class SetGrabingReq extends BaseReq {

    private String schedulingId;

    public String getSchedulingId() {
        return schedulingId;
    }

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }
}
