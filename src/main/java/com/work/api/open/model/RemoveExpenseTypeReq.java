/*
 * Holds expense type ids to remove; the single String is neither split nor validated here.
 */
package com.work.api.open.model;

/**
 * Request of expenseType.removeExpenseTypes.
 */
public class RemoveExpenseTypeReq extends BaseReq {

    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
