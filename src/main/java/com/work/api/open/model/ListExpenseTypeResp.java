/*
 * Holds the expense types from the reply, typed as OpenExpense like the expense list; null until
 * setData is called.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenExpense;

import java.util.List;

/**
 * Reply of expenseType.listExpenseType: a list of OpenExpense.
 */
public class ListExpenseTypeResp extends BaseResp {

    private List<OpenExpense> data;

    public List<OpenExpense> getData() {
        return data;
    }

    public void setData(List<OpenExpense> data) {
        this.data = data;
    }
}
