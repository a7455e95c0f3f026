/*
 * Carries the single string id of the expense to fetch, stored unchanged.
 */
package com.work.api.open.model;

/**
 * Request of expense.getExpenseFromId.
 */
public class GetExpenseFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
