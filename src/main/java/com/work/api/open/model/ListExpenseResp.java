/*
 * Holds the expense entries from the reply; getData returns the list passed to setData, or null if
 * it was never set.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpense;

import java.util.List;

/**
 * Reply of expense.listExpense: a list of OpenExpense.
 */
public class ListExpenseResp extends BaseResp {

    private List<OpenExpense> data;

    public List<OpenExpense> getData() {
        return data;
    }

    public void setData(List<OpenExpense> data) {
        this.data = data;
    }
}
