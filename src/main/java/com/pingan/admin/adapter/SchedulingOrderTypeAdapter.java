/*
 * Binds each scheduling order type into one row and picks which label it shows. A non-empty name
 * is shown on its own and the short-name badge is hidden. Otherwise the type name is shown, with
 * the short name in the badge only when the short name is non-empty.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenOrderType;

import java.util.List;

/**
 * 调度单类型适配器
 */

public class SchedulingOrderTypeAdapter extends BaseQuickAdapter<OpenOrderType, BaseViewHolder> {

    public SchedulingOrderTypeAdapter(List<OpenOrderType> data) {
        super(R.layout.adapter_scheduling_order_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenOrderType item) {
        TextView shortName = helper.getView(R.id.short_name);
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.type_name, item.getName());
            shortName.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(item.getShortName())) {
                shortName.setText(item.getShortName());
                helper.setText(R.id.type_name, item.getTypeName());
            } else {
                helper.setText(R.id.type_name, item.getTypeName());
                shortName.setVisibility(View.GONE);
            }
        }
    }
}
