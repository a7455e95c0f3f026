package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenExpenseReport;

import java.util.List;

/**
 * One row of the expense report (a date, driver, vehicle, customer or type, by report type) with
 * its receivable, received, payable, paid and profit.
 */
public class ExpenseReportAdapter extends BaseQuickAdapter<OpenExpenseReport, BaseViewHolder> {

    public ExpenseReportAdapter(List<OpenExpenseReport> data) {
        super(R.layout.adapter_expense_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpenseReport item) {
        // Each value is set as it comes from the model. The row applies no sign, colour or
        // rounding of its own.
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.profit, item.getProfit());
        helper.setText(R.id.receivable, item.getReceivable());
        helper.setText(R.id.received, item.getReceived());
        helper.setText(R.id.payable, item.getPayable());
        helper.setText(R.id.paid, item.getPaid());
    }
}
