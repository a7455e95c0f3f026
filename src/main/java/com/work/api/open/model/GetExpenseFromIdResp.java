/*
 * Wraps one OpenExpense under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpense;

/**
 * Reply of expense.getExpenseFromId: one OpenExpense.
 */
public class GetExpenseFromIdResp extends BaseResp {

    private OpenExpense data;

    public OpenExpense getData() {
        return data;
    }

    public void setData(OpenExpense data) {
        this.data = data;
    }
}
