/*
 * Wraps one OpenExpense under data. The field is null until setData stores the reference it is
 * given.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpense;

/**
 * Reply of expense.expenseProfile: one OpenExpense.
 */
public class ExpenseProfileResp extends BaseResp {

    private OpenExpense data;

    public OpenExpense getData() {
        return data;
    }

    public void setData(OpenExpense data) {
        this.data = data;
    }
}
