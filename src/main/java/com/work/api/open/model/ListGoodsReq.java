/*
 * Carries a goods or goods-task query: a keyword, a string date range, separate goods and task
 * status strings, a numeric task type and a start offset.
 */
package com.work.api.open.model;

/**
 * Request of goodsTask.listGoodsTask and goods.listGoods.
 */
public class ListGoodsReq extends BaseReq {

    private String keyword;
    private String fromDate;
    private String toDate;
    /**
     * The two status fields are independent strings; nothing here checks their values or requires
     * one to be left null when the other is set.
     */
    private String goodsStatus;
    private String taskStatus;
    private Integer taskType;
    /**
     * Only an offset is carried, with no length, so the page size is not set from this request;
     * every unset field stays null.
     */
    private Integer offset;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
