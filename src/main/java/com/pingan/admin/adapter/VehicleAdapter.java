/*
 * Binds vehicles to rows of a StickyRecyclerAdapter. Each row shows plate and name, maintenance
 * and restriction badges, model, driver name, and a driver phone that can be tapped to dial.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.PhoneUtils;

import java.util.List;

public class VehicleAdapter extends StickyRecyclerAdapter<OpenVehicle> {

    public VehicleAdapter(List<OpenVehicle> data) {
        this(R.layout.adapter_vehicle, data);
    }

    /**
     * Lets callers pass another layout. That layout must contain every view id that convert looks
     * up.
     */
    public VehicleAdapter(int layoutResId, List<OpenVehicle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        String plateNo = item.getPlateNo();
        // The name is added in parentheses only when present; for example "A123" with "Van" gives
        // "A123(Van)", and an empty name gives just "A123".
        helper.setText(R.id.plate_no, TextUtils.isEmpty(item.getVehicleName()) ? plateNo : plateNo + "(" + item.getVehicleName() + ")");
        // The maintenance flag is compared as the string "1", while the restriction flag below is
        // compared as the int 1.
        helper.getView(R.id.maintenance).setVisibility("1".equals(item.getIsOnMaintenance()) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.restriction).setVisibility(item.getIsRestriction() == 1 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.name, item.getVehicleModel());
        TextView driverName = helper.getView(R.id.driver_name);
        driverName.setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.getDriverName())) {
            driverName.setVisibility(View.GONE);
        } else {
            driverName.setVisibility(View.VISIBLE);
            driverName.setText(item.getDriverName());

        }

        TextView driverPhone = helper.getView(R.id.driver_phone);
        // Declared final so the click listener can capture it. The listener dials this raw number,
        // without the country code shown in the text.
        final String phone = item.getDriverPhone();
        if (TextUtils.isEmpty(phone)) {
            driverPhone.setVisibility(View.GONE);
        } else {
            driverPhone.setVisibility(View.VISIBLE);
            String countryNumber = item.getCountryNumber();
            if (TextUtils.isEmpty(countryNumber)) {
                driverPhone.setText(item.getDriverPhone());
            } else {
                // With a country code, the text comes from a two-argument format string made of
                // the code and the phone.
                driverPhone.setText(getContext().getString(R.string.label_phone_label_code, countryNumber, item.getDriverPhone()));
            }

            driverPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.dial(getContext(), phone);
                }
            });
        }
    }
}
