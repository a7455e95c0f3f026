package com.pingan.admin.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenExpenseReport;

import java.util.List;

/**
 * Combined expense report: one card per row of the report with the amount of each expense type
 * (expenseTypes and expenseAmounts are parallel lists).
 */
public class ExpenseSynthesizeReportAdapter extends BaseQuickAdapter<OpenExpenseReport, BaseViewHolder> {

    public ExpenseSynthesizeReportAdapter(List<OpenExpenseReport> data) {
        super(R.layout.adapter_expense_synthesize_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpenseReport item) {
        helper.setText(R.id.name, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // Rows are recycled, so the layout manager is set only once. A second set would replace
        // the one already attached.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // Amounts are set before the types, since binding reads them by position.
        SynthesizeAdapter adapter = new SynthesizeAdapter(item.getExpenseTypes());
        // A new inner adapter is made on each bind, so no amounts from the previous row remain.
        adapter.setExpenseAmounts(item.getExpenseAmounts());
        recyclerView.setAdapter(adapter);
    }
}
