/*
 * Adds driver name, phone and a nested list of scheduling slots to the row that DriverAdapter
 * binds first. The nested RecyclerView keeps its adapter in the view tag, so a recycled row reuses
 * it and only swaps the data.
 */
package com.pingan.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class SchedulingDriverAdapter extends DriverAdapter {

    public SchedulingDriverAdapter(List<OpenDriver> data) {
        super(R.layout.adapter_scheduling_driver, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        super.convert(helper, item);

        helper.setText(R.id.username, item.getDriverName());
        final TextView phone = helper.getView(R.id.phone);
        final String phoneNo = item.getDriverPhone();
        // This clears any click listener set before, including one from super.convert or an
        // earlier bind, so the phone is not clickable here.
        phone.setOnClickListener(null);
        if (TextUtils.isEmpty(phoneNo)) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
            phone.setText(phoneNo);
        }

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // The layout manager is set only once per view; later binds find it present.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The tag holds only the nested SchedulingDateAdapter that this method stores below.
        SchedulingDateAdapter mAdapter = (SchedulingDateAdapter) recyclerView.getTag();
        List<OpenScheduling> schedulingDateList = item.getSchedulings();
        if (mAdapter == null) {
            mAdapter = new SchedulingDateAdapter(schedulingDateList);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setTag(mAdapter);
        } else {
            // This replaces the nested slots with this driver's list.
            mAdapter.setNewData(schedulingDateList);
        }
    }
}
