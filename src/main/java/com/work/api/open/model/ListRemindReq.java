/*
 * Carries a single keyword string for the remind list, stored without checks by its setter.
 */
package com.work.api.open.model;

/**
 * Request of remind.listRemind.
 */
public class ListRemindReq extends BaseReq {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
