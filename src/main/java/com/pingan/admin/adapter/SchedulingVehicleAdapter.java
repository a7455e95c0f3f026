/*
 * Extends the vehicle row bound by VehicleAdapter with its own layout and a nested vertical list
 * of that vehicle's scheduling entries. The nested adapter is created once per row view and kept
 * in the RecyclerView's tag. Later binds of a recycled row only swap in the new vehicle's list.
 */
package com.pingan.admin.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

public class SchedulingVehicleAdapter extends VehicleAdapter {

    public SchedulingVehicleAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_scheduling_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        super.convert(helper, item);
        TextView driverPhoneTv = helper.getView(R.id.driver_phone);
        // Removes any click listener set on the phone earlier, so tapping the phone in this list
        // does nothing.
        driverPhoneTv.setOnClickListener(null);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A recycled row already has its layout manager, so one is created only the first time the
        // view is bound.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The tag caches the nested adapter so that rebinding replaces data through setNewData
        // instead of building a new adapter each time. The cast assumes nothing else stores a tag
        // on this view.
        SchedulingDateAdapter adapter = (SchedulingDateAdapter) recyclerView.getTag();
        List<OpenScheduling> dates = item.getSchedulings();
        if (adapter == null) {
            adapter = new SchedulingDateAdapter(dates);
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            adapter.setNewData(dates);
        }
    }
}
