/*
 * Shows the leave types returned by listLeaveType in a pull-to-refresh list with no paging, and
 * returns the tapped type to the caller. The type goes back under this class's simple name with
 * result code 0, and LeaveAddActivity reads it from the returned Intent without checking the code.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingOrderTypeAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.util.ToastUtil;

/**
 * 假期类型
 */
public class LeaveTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private SchedulingOrderTypeAdapter mAdapter;


    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        // Starts empty; onResult replaces its data with setNewData after each load or refresh.
        mAdapter = new SchedulingOrderTypeAdapter(null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        Cheoa.getSession().listLeaveType(this);
        // Turns off load-more, since the whole type list comes from one call; onResult turns it
        // off again after each load.
        setMore(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase base) {
        super.onPullDownToRefresh(base);
        Cheoa.getSession().listLeaveType(this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent data = new Intent();
        // The item is sent as an Intent extra, and LeaveAddActivity reads it back with
        // getSerializableExtra as an OpenOrderType.
        data.putExtra(LeaveTypeActivity.class.getSimpleName(), mAdapter.getItem(position));
        setResult(0, data);
        finish();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListOrderTypeResp) {
                mAdapter.setNewData(((ListOrderTypeResp) response).getData());
                setMore(false);
            }
        } else {
            // On failure only the server message is shown, and the list already displayed stays as
            // it is.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
