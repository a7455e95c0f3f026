/*
 * Lists the operation history of one record, whose id arrives as an intent extra keyed by this
 * class's simple name. onInitValue starts a pull-refresh, and onPullDownToRefresh calls
 * requestData, so both the first load and each manual refresh send the same ListHistoryReq.
 * onResult puts the returned list into the adapter or shows the server's failure message.
 */
package com.pingan.admin.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingOperationsHistoryAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListHistoryReq;
import com.work.api.open.model.ListHistoryResp;
import com.work.util.ToastUtil;

/**
 * 查询运单操作记录
 */
public class SchedulingOperationsHistoryActivity extends BaseActivity {

    private SchedulingOperationsHistoryAdapter mAdapter;
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView mRecyclerView = getRecyclerView();
        mRecyclerView.setAdapter(mAdapter = new SchedulingOperationsHistoryAdapter(null));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        // History comes as one list, so loading more is turned off.
        setMore(false);
        doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pull) {
        super.onPullDownToRefresh(pull);
        requestData();
    }
    private void requestData(){
        ListHistoryReq req = new ListHistoryReq();
        // The record id is sent as the request's type id.
        req.setTypeId(getIntent().getStringExtra(SchedulingOperationsHistoryActivity.class.getSimpleName()));
        Cheoa.getSession().listHistory(req, this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if(response.isSuccess()){
            if(response instanceof ListHistoryResp){
                mAdapter.setNewData(((ListHistoryResp) response).getData());
            }
        }else{
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
