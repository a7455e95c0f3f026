/*
 * Shows each VehicleIcon as a row with its image resource and its name.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.pingan.admin.model.VehicleIcon;

import java.util.List;

public class VehicleIconAdapter extends BaseQuickAdapter<VehicleIcon, BaseViewHolder> {

    public VehicleIconAdapter(List<VehicleIcon> content) {
        super(R.layout.adapter_vehicle_icon, content);
    }

    @Override
    protected void convert(BaseViewHolder helper, VehicleIcon item) {
        // getIcon must return a valid drawable resource id.
        helper.setImageResource(R.id.icon, item.getIcon());
        helper.setText(R.id.name, item.getName());
    }
}
