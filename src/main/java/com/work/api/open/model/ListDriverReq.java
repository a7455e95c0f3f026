/*
 * Carries a driver query: a keyword plus an offset/length page window; each field is null until
 * set and stored by its setter without checks.
 */
package com.work.api.open.model;

/**
 * Request of driver.listDriver.
 */
public class ListDriverReq extends BaseReq {

    private String keyword;
    private Integer offset;
    private Integer length;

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

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
