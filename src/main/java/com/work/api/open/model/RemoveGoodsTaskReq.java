/*
 * Carries goods task ids to remove plus a taskType; taskType is a boxed Integer, so it stays null
 * when not set.
 */
package com.work.api.open.model;

/**
 * Request of goodsTask.remove.
 */
public class RemoveGoodsTaskReq extends BaseReq {

    private String ids;
    private Integer taskType;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }
}
