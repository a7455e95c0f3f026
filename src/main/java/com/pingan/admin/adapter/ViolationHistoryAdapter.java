/*
 * Lists vehicles in violation-history rows. Each row shows only the plate number; other vehicle
 * fields are not used.
 */
package com.pingan.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

public class ViolationHistoryAdapter extends BaseQuickAdapter<OpenVehicle, BaseViewHolder> {

    public ViolationHistoryAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_violation_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        // Only the plate is bound, so the layout should need no other values.
        helper.setText(R.id.plate_no, item.getPlateNo());
    }
}
