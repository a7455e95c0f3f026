/*
 * Fills each reminder-type row with the item's name, using only the list given to the constructor
 * and no other state.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenRemind;

import java.util.List;

public class RemindTypeAdapter extends BaseQuickAdapter<OpenRemind, BaseViewHolder> {

    public RemindTypeAdapter(List<OpenRemind> data) {
        super(R.layout.adapter_remind_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenRemind item) {
        helper.setText(R.id.name, item.getName());
    }
}
