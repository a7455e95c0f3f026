/*
 * Shows one expense type per row next to its amount, taken from a parallel list at the same layout
 * position.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;

import java.util.List;

public class SynthesizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> expenseAmounts;

    SynthesizeAdapter(List<String> data) {
        super(R.layout.adapter_synthesize, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.type, item);
        helper.setText(R.id.amount, expenseAmounts.get(helper.getLayoutPosition()));
    }

    /**
     * Must be set before binding, with at least as many entries as the data. Otherwise convert
     * fails on a null or short list.
     */
    void setExpenseAmounts(List<String> expenseAmounts) {
        this.expenseAmounts = expenseAmounts;
    }
}
