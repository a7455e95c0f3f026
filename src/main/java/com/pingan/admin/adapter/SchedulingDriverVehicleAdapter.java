/*
 * Binds driver and vehicle rows on top of DriverAdapter's binding in three ways. Cargo mode shows
 * the driver, a dialable phone and the plate. Otherwise a row with neither id nor driver id is
 * vehicle-only, with the vehicle model in the phone slot. Any other row shows the driver name, an
 * optional dialable phone and the vehicle model. setCargo and setShowDelete are read on each bind
 * and refresh nothing, so they must be called before rows bind. With delete shown, tapping it
 * removes the row; with delete hidden, the button is gone and the container padding is zeroed.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.PhoneUtils;

import java.util.List;

public class SchedulingDriverVehicleAdapter extends DriverAdapter {

    private boolean isShowDelete = true;
    private boolean isCargo;

    public SchedulingDriverVehicleAdapter(List<OpenDriver> data) {
        super(R.layout.adapter_scheduling_driver_vehicle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OpenDriver item) {
        super.convert(helper, item);

        TextView plateNo = helper.getView(R.id.plate_no);
        TextView vehicleName = helper.getView(R.id.vehicle_name);
        final TextView mPhone = helper.getView(R.id.phone);
        // Visibility is reset on each bind because the vehicle-only branch hides these views and
        // rows are recycled.
        plateNo.setVisibility(View.VISIBLE);
        vehicleName.setVisibility(View.VISIBLE);
        if (isCargo) {
            helper.setText(R.id.username, item.getDriverName());
            mPhone.setText(item.getDriverPhone());
            mPhone.setVisibility(View.VISIBLE);
            mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the phone text when the tap happens.
                    PhoneUtils.dial(getContext(), mPhone.getText().toString());
                }
            });
            plateNo.setText(item.getPlateNo());
        } else {
            // Both ids empty marks a row with no driver, only a vehicle.
            if (TextUtils.isEmpty(item.getId()) && TextUtils.isEmpty(item.getDriverId())) {
                plateNo.setVisibility(View.GONE);
                vehicleName.setVisibility(View.GONE);
                String plate = item.getVehicleModel();
                mPhone.setVisibility(View.VISIBLE);
                // The vehicle model goes into the phone view, which has no click listener set in
                // this branch.
                mPhone.setText(plate);
                // The username takes the text already in plateNo, which this branch does not set
                // itself.
                helper.setText(R.id.username, plateNo.getText());
            } else {
                helper.setText(R.id.username, item.getDriverName());
                final String phoneNo = item.getDriverPhone();
                if (TextUtils.isEmpty(phoneNo)) {
                    mPhone.setVisibility(View.GONE);
                } else {
                    mPhone.setVisibility(View.VISIBLE);
                    mPhone.setText(phoneNo);
                    mPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.dial(getContext(), phoneNo);
                        }
                    });
                }
                String vehicleData = item.getVehicleModel();
                if (TextUtils.isEmpty(vehicleData)) {
                    vehicleName.setVisibility(View.GONE);
                } else {
                    vehicleName.setVisibility(View.VISIBLE);
                    vehicleName.setText(vehicleData);
                }
            }
        }

        ImageView delete = helper.getView(R.id.delete);
        if (isShowDelete) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so earlier removals do not make
                    // it delete the wrong row.
                    remove(helper.getLayoutPosition());
                }
            });
        } else {
            delete.setVisibility(View.GONE);
            RelativeLayout container = helper.getView(R.id.container);
            // With the delete button gone, the container's padding is removed too.
            container.setPadding(0, 0, 0, 0);
        }
    }

    public void setShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    public void setCargo(boolean cargo) {
        isCargo = cargo;
    }
}
