/*
 * Holds ids in one String plus two status fields, schedulingStatus and taskStatus, so one class
 * can serve both status updates.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.updateStatus and goodsTask.updateTaskStatus.
 */
public class UpdateStatusReq extends BaseReq {

    private String ids;
    /**
     * Both statuses are boxed Integers; whichever one a request does not set stays null.
     */
    private Integer schedulingStatus;
    private Integer taskStatus;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Integer getSchedulingStatus() {
        return schedulingStatus;
    }

    public void setSchedulingStatus(Integer schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }
}
