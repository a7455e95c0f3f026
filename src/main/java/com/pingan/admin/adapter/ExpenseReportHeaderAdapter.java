/*
 * Binds each total tile from a MenuParam, with its title as the label and its value as the amount.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.model.MenuParam;

import java.util.List;

/**
 * Total tiles above the expense report: a label and its amount.
 */
public class ExpenseReportHeaderAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> {

    public ExpenseReportHeaderAdapter(List<MenuParam> data) {
        super(R.layout.adapter_expense_report_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        // getTitle returns an int, so setText treats it as a string resource id and not as text.
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.value, item.getValue());
    }
}
