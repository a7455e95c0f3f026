/*
 * Holds task list parameters: a keyword and an offset, both left null until their setters are
 * called, with no checks.
 */
package com.work.api.open.model;

/**
 * Request of broadcast.listTask.
 */
public class ListTaskReq extends BaseReq {

    private String keyword;
    private Integer offset;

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
}
