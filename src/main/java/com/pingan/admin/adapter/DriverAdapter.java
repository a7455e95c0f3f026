package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.PhoneUtils;

import java.util.List;

/**
 * Driver row with sticky letter headers: name, phone (tap dials it) and, where the row layout has
 * one, the plate of the driver's vehicle. Subclasses bind more after calling convert.
 */
public class DriverAdapter extends StickyRecyclerAdapter<OpenDriver> {

    public DriverAdapter(List<OpenDriver> data) {
        this(R.layout.adapter_driver, data);
    }

    public DriverAdapter(int layoutResId, List<OpenDriver> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        // The sticky letter header is bound first. Subclasses then add their own views on top of
        // this bind.
        super.convert(helper, item);
        helper.setText(R.id.username, item.getDriverName());
        TextView phone = helper.getView(R.id.phone);
        final String phoneNo = item.getDriverPhone();
        phone.setText(phoneNo);
        // A recycled row keeps its old listener. Clearing it here stops a row without a phone from
        // dialling the previous driver's number.
        if (TextUtils.isEmpty(phoneNo)) {
            phone.setOnClickListener(null);
        } else {
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.dial(getContext(), phoneNo);
                }
            });
        }
        TextView plateNo = helper.getView(R.id.plate_no);
        // Layouts without a plate view get null here and skip the plate.
        if (plateNo != null) {
            plateNo.setText(item.getPlateNo());
        }
    }
}
