/*
 * Shows vehicle search results as rows of plate number and vehicle name, plus an optional driver
 * name and phone. Each optional field is hidden when its value is null or empty and otherwise
 * shown with that value.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

public class MapVehicleSearchAdapter  extends BaseQuickAdapter<OpenVehicle,BaseViewHolder> {

    public MapVehicleSearchAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_vehicle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenVehicle item) {

        helper.setText(R.id.plate_no,item.getPlateNo());
        helper.setText(R.id.name,item.getVehicleName());

        TextView driver_name = helper.getView(R.id.driver_name);
        driver_name.setVisibility(View.GONE);
        // Visibility is set in both branches on every bind, so a recycled row never keeps a field
        // shown for an earlier vehicle.
        if (TextUtils.isEmpty(item.getDriverName())) {
            driver_name.setVisibility(View.GONE);
        } else {
            driver_name.setVisibility(View.VISIBLE);
            driver_name.setText(item.getDriverName());
        }

        TextView driver_phone = helper.getView(R.id.driver_phone);
        if(TextUtils.isEmpty(item.getDriverPhone())){
            driver_phone.setVisibility(View.GONE);
        }else{
            driver_phone.setVisibility(View.VISIBLE);
            driver_phone.setText(item.getDriverPhone());
        }
    }

}
