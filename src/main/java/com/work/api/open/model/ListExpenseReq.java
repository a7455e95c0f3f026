/*
 * Carries an expense query: a string date range, string filters for in/out and settled state, a
 * keyword, and a page window of offset and length.
 */
package com.work.api.open.model;

/**
 * Request of expense.listExpense and expense.expenseProfile.
 */
public class ListExpenseReq extends BaseReq {

    private String fromDate;
    private String toDate;
    /**
     * inOut and isSettled are strings, not booleans, and are passed on exactly as given.
     */
    private String inOut;
    private String isSettled;
    private String keyword;
    private Integer offset;
    /**
     * Unlike offset, length is a primitive int that starts at 20, so a new request reads 20 until
     * setLength changes it; passing a null Integer to setLength fails on unboxing with a
     * NullPointerException.
     */
    private int length = 20;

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

    public String getInOut() {
        return inOut;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    public String getIsSettled() {
        return isSettled;
    }

    public void setIsSettled(String isSettled) {
        this.isSettled = isSettled;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
