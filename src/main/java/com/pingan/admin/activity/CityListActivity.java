/*
 * Shows a pull-to-refresh list of cities fetched from the server and returns the tapped city to
 * the caller. Both onInitValue and a pull-down request listCity with this activity as the
 * callback. onResult replaces the adapter data, and onItemClick puts the chosen item into the
 * result intent and finishes.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CityListAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.util.ToastUtil;

public class CityListActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener {


    private CityListAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView mRlv = getRecyclerView();
        // The list starts empty. Rows appear only when onResult delivers data through setNewData.
        mAdapter = new CityListAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRlv.setAdapter(mAdapter);
        mRlv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                colorResId(R.color.background_color).build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        Cheoa.getSession().listCity(this);
        setMore(false);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        Cheoa.getSession().listCity(this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The extra key is this class's simple name, so the caller must read the item with the
        // same key. The result code is 0.
        intent.putExtra(CityListActivity.class.getSimpleName(), mAdapter.getItem(position));
        setResult(0, intent);
        finish();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            // The city list arrives as a ListOrderTypeResp, and any other successful response is
            // ignored. setNewData replaces the whole list, so a refresh never duplicates rows.
            if (response instanceof ListOrderTypeResp) {
                mAdapter.setNewData(((ListOrderTypeResp) response).getData());
                setMore(false);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
