/*
 * Carries a scheduling query: a string date range, a keyword, a status string and an offset/length
 * page window, every field null until set.
 */
package com.work.api.open.model;

/**
 * Request of scheduling.listScheduling, scheduling.listSchedulingByDriver and
 * scheduling.listSchedulingByVehicle.
 */
public class ListSchedulingReq extends BaseReq {

    private String fromDate;
    private String toDate;
    private String keyword;
    /**
     * The status is a string while offset and length are boxed integers; none of them is parsed or
     * range-checked here.
     */
    private String schedulingStatus;
    /**
     * With no default length, unlike the expense request's 20, an unset length here stays null.
     */
    private Integer offset;
    private Integer length;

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSchedulingStatus() {
        return schedulingStatus;
    }

    public void setSchedulingStatus(String schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
