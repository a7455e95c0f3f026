/*
 * Carries the single string id of the expense type to fetch, stored unchanged.
 */
package com.work.api.open.model;

/**
 * Request of expenseType.getExpenseTypeFromId.
 */
public class GetExpenseTypeFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
