/*
 * Lists vehicles on top of the sticky-list base class, with an optional keyword search. Each list
 * request carries the keyword, a length of 1000 and the base class's offset, and each successful
 * response replaces the list shown. Tapping an item opens the vehicle's detail screen unless the
 * launching intent carries the picker flag, and the right title opens the add screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.VehicleAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 车辆管理
 */

public class VehicleActivity extends StickyRecyclerActivity<OpenVehicle, VehicleAdapter> {


    @Override
    protected void requestListData(String search) {
        super.requestListData(search);

        // The keyword is set only for a non-empty search, so an empty search lists all vehicles.
        ListVehicleReq vehicleReq = new ListVehicleReq();
        if (!TextUtils.isEmpty(search)) {
            vehicleReq.setKeyword(search);
        }
        // Length comes from getLength (1000); the offset is managed by the base class.
        vehicleReq.setLength(getLength());
        vehicleReq.setOffset(getOffset());
        Cheoa.getSession().listVehicle(vehicleReq, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListVehicleResp) {
                List<OpenVehicle> vehicles = ((ListVehicleResp) response).getData();
                // setNewData replaces the list rather than appending, and an empty result turns
                // loading more off.
                setNewData(vehicles);
                setMore(vehicles.size() == 0 ? false : true);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected VehicleAdapter getAdapter() {
        // Each call builds a new adapter with null data.
        return new VehicleAdapter(null);
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    protected int getResCount() {
        return R.string.text_vehicle_count;
    }


    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The add screen is started for a result with request code 0.
        startActivityForResult(new Intent(this, VehicleAddActivity.class), 0);
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_vehicle_search;
    }

    @Override
    protected int getLength() {
        // Up to 1000 vehicles are requested at a time.
        return 1000;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // When the intent's boolean extra, keyed by StickyRecyclerActivity's simple name, is true,
        // taps do not open the detail screen.
        if (!getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            OpenVehicle openVehicle = mAdapter.getItem(position);
            if (openVehicle != null) {
                // Only the vehicle id is passed, under VehicleDetailActivity's simple name, with
                // request code 0.
                startActivityForResult(new Intent(this, VehicleDetailActivity.class)
                        .putExtra(VehicleDetailActivity.class.getSimpleName(), openVehicle.getId()), 0);
            }
        }
    }
}
