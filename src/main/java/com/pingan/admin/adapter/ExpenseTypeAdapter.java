/*
 * Shows each expense type as a row with its name and an income or spending label.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenExpense;

import java.util.List;

/**
 * Expense type row: its name and whether it is income (4) or spending (8).
 */
public class ExpenseTypeAdapter extends BaseQuickAdapter<OpenExpense, BaseViewHolder> {

    public ExpenseTypeAdapter(List<OpenExpense> data) {
        super(R.layout.adapter_expense_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpense item) {
        helper.setText(R.id.name, item.getTypeName());
        // Only code 4 reads as income. Any other code, whether it is 8 or not, gets the spending
        // label.
        helper.setText(R.id.in_out, item.getInOut() == 4 ? R.string.label_expense_type_4 : R.string.label_expense_type_8);
    }
}
