/*
 * Lists order types from the server and returns the one the user taps. The use type comes from an
 * intent extra keyed by this class's simple name, and the same request is sent on first load and
 * on each pull-down. onResult fills the adapter, and onItemClick returns the tapped item under
 * that key with result code 0, then finishes.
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
import com.work.api.open.model.ListOrderTypeReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.util.ToastUtil;

/**
 * 选择订单类型
 */
public class SchedulingOrderTypeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private SchedulingOrderTypeAdapter mAdapter;
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView mRecyclerView = getRecyclerView();
        mAdapter = new SchedulingOrderTypeAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color).build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        ListOrderTypeReq req = new ListOrderTypeReq();
        // The use type defaults to 1 when the caller gives no extra.
        req.setUseType(getIntent().getIntExtra(SchedulingOrderTypeActivity.class.getSimpleName(), 1));
        Cheoa.getSession().listOrderType(req, this);
        setMore(false);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase pull) {
        super.onPullDownToRefresh(pull);
        ListOrderTypeReq req = new ListOrderTypeReq();
        req.setUseType(getIntent().getIntExtra(SchedulingOrderTypeActivity.class.getSimpleName(), 1));
        Cheoa.getSession().listOrderType(req, this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if(response.isSuccess()){
            if(response instanceof ListOrderTypeResp){
                mAdapter.setNewData(((ListOrderTypeResp) response).getData());
                // All order types come in one response, so loading more stays off.
                setMore(false);
            }
        }else{
            ToastUtil.warning(this, response.getMessage());
        }
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Callers read the chosen order type under this class's simple name.
        intent.putExtra(SchedulingOrderTypeActivity.class.getSimpleName(), mAdapter.getItem(position));
        setResult(0, intent);
        finish();
    }

}
