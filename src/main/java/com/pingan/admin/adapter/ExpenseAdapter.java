/*
 * Fills one expense row from its record: the type, a text, the date, a signed and coloured amount,
 * and a settled label.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenExpense;

import java.util.List;

/**
 * Expense row: type, note, date, signed amount (income 1 and 4 green with "+", spending 2 and 8
 * red with "-") and whether it is settled (2 settled, otherwise not).
 */
public class ExpenseAdapter extends BaseQuickAdapter<OpenExpense, BaseViewHolder> {

    public ExpenseAdapter(List<OpenExpense> data) {
        super(R.layout.adapter_expense, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpense item) {
        helper.setText(R.id.type_name, item.getTypeName());
        // Falls back to the remark when the content is null or empty.
        String content = TextUtils.isEmpty(item.getContent()) ? item.getRemark() : item.getContent();
        helper.setText(R.id.content, content);
        helper.setText(R.id.date, item.getDate());
        // Only in/out codes 1 and 4 count as income; every other code, 0 included, gets the minus
        // sign and red. For example, inOut 8 with amount 50 shows "-", then the currency text,
        // then 50.
        boolean isIn = item.getInOut() == 1 || item.getInOut() == 4;
        helper.setText(R.id.amount, (isIn ? "+" : "-") + getContext().getString(R.string.text_rmb) + item.getAmount());
        helper.setTextColor(R.id.amount, ContextCompat.getColor(getContext(), isIn ? R.color.color_40d4b6 : R.color.color_FF0033));
        // Only 2 reads as settled and is shown in grey. Any other value shows the unsettled label
        // in orange.
        boolean settled = item.getIsSettled() == 2;
        helper.setText(R.id.settled, settled ? R.string.label_expense_settled_2 : R.string.label_expense_settled_1);
        helper.setTextColor(R.id.settled, ContextCompat.getColor(getContext(), settled ? R.color.color_999999 : R.color.color_ff9f42));
    }
}
