/*
 * Shows a searchable list of drivers, loaded in one request of up to 1000 entries. The title's
 * right button opens DriverAddActivity to create a driver. Tapping a row opens
 * DriverDetailActivity with that driver's id, unless the activity was launched with the boolean
 * extra keyed by StickyRecyclerActivity's simple name set to true. Both screens are started for a
 * result with request code 0.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.DriverAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.client.OpenDriver;
import com.work.util.ToastUtil;

import java.util.List;

public class DriverActivity extends StickyRecyclerActivity<OpenDriver,DriverAdapter> {
    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    protected int getResCount() {
        return R.string.text_driver_count;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.heji_siji;
    }

    @Override
    protected int getLength() {
        return 1000;
    }

    @Override
    protected void requestListData(String key) {
        super.requestListData(key);
        ListDriverReq listDriverReq = new ListDriverReq();
        // An empty search key sends no keyword at all.
        if (!TextUtils.isEmpty(key)) {
            listDriverReq.setKeyword(key);
        }
        listDriverReq.setLength(getLength());
        listDriverReq.setOffset(getOffset());
        Cheoa.getSession().listDriver(listDriverReq, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListDriverResp) {
                List<OpenDriver> list = ((ListDriverResp)response).getData();
                setNewData(list);
                // More pages are assumed whenever this page was non-empty.
                setMore(list.size() != 0);
            }
        }else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // Started for a result with request code 0.
        startActivityForResult(new Intent(this, DriverAddActivity.class),0);
    }

    @Override
    protected DriverAdapter getAdapter() {
        return new DriverAdapter(null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // When the launching intent sets this flag to true, tapping a row does not open the detail
        // screen.
        if (!getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(),false)){
            OpenDriver openDriver = mAdapter.getItem(position);
            // BaseQuickAdapter.getItem returns null for an out-of-range position, so such taps are
            // ignored.
            if (openDriver != null){
                startActivityForResult(new Intent(this, DriverDetailActivity.class)
                        .putExtra(DriverDetailActivity.class.getSimpleName(),openDriver.getId()),0);
            }
        }
    }
}
