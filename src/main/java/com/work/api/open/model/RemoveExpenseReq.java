/*
 * Holds expense ids to remove in one String, stored exactly as the setter receives it.
 */
package com.work.api.open.model;

/**
 * Request of expense.removeExpenses.
 */
public class RemoveExpenseReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
