/*
 * Shows the fence list returned by one list request. The first load shows the progress indicator,
 * and a pull-down refresh sends the same request again. The add button opens FenceAddActivity, and
 * tapping a row opens FenceDetailActivity with that fence's id. A ReloadCode from either screen
 * starts a pull refresh, which fetches the list again.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.FenceAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListFenceReq;
import com.work.api.open.model.ListFenceResp;
import com.work.api.open.model.client.OpenFence;
import com.work.util.ToastUtil;

/**
 * 电子围栏列表页面
 */
public class FenceActivity extends BaseActivity
        implements        BaseQuickAdapter.OnItemClickListener
{
    private FenceAdapter      mAdapter;

    @Override
    public void onInitView() throws Exception
    {
        super.onInitView();

        RecyclerView recyclerView = getRecyclerView();
        // These params replace the ones the view had, giving a 10dp top margin with the view
        // filling its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        params.setMargins(0, topMargin, 0, 0);
        recyclerView.setLayoutParams(params);
        // Unlike the expense list, the click listener is attached here in onInitView.
        mAdapter = new FenceAdapter(this, null);
        mAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception
    {
        super.onInitValue();
        setMore(false);
        // The progress indicator is shown only for the first load, because pull refreshes call
        // requestData directly.
        showProgressLoading();
        requestData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        super.onPullDownToRefresh(refreshView);
        requestData();
    }

    @Override
    public View onCustomContentView()
    {
        return createRefreshRecyclerView();
    }

    private void requestData()
    {
        ListFenceReq request = new ListFenceReq();
        Cheoa.getSession().listFence(request, this);
    }

    @Override
    public View onCustomTitleRight(TextView textView)
    {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onRightClickListener(View v)
    {
        super.onRightClickListener(v);
        Intent intent = new Intent(this, FenceAddActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            // The reload goes through the pull-refresh path instead of calling requestData
            // directly.
            doPullRefreshing();
        }
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response)throws Exception
    {
        super.onResult(work, response);
        // The empty view is set when a result arrives, success or failure, rather than at startup.
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListFenceResp) {
                ListFenceResp res = (ListFenceResp) response;
                mAdapter.setNewData(res.getData());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        OpenFence fence = mAdapter.getItem(position);
        if (fence != null) {
            Intent intent = new Intent(this, FenceDetailActivity.class);
            // The fence id is keyed by the detail class's simple name. That screen can return
            // ReloadCode, which is handled by onActivityResult.
            intent.putExtra(FenceDetailActivity.class.getSimpleName(), fence.getId());
            startActivityForResult(intent, 0);
        }
    }
}
