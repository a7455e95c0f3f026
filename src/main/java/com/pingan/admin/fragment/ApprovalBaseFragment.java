/*
 * Shows a paged, pull-to-refresh recycler list of approvals, leaving the adapter, the list request
 * and item clicks to subclasses. The "status" argument is handed to the adapter and read by each
 * request through getStatus. Pull-down resets the offset to 0 and pull-up moves it by 10 before
 * requestData runs. onResult replaces the list for offset 0 and appends otherwise. It also undoes
 * the offset step on a failed list request and restarts refreshing after a successful approve or
 * veto.
 */
package com.pingan.admin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ApprovalVehicleAdapter;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.ListApprovalResp;
import com.work.api.open.model.client.OpenApproval;
import com.work.util.ToastUtil;

import java.util.List;

public abstract class ApprovalBaseFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Built by the subclass in onInitView; onInitValue and onResult assume it already exists.
     */
    private ApprovalVehicleAdapter mAdapter;
    /**
     * Stays 1 when the fragment has no arguments.
     */
    private int                    mStatus = 1;
    /**
     * Moves in steps of 10, matching the page length of 10 that every subclass request sets.
     */
    private int                    mOffset = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        RecyclerView recyclerView = getRecyclerView();
        mAdapter = newAdapter();
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when a non-null bundle lacks the "status" key.
            mStatus = bundle.getInt("status");
        }
        mAdapter.setApprovalStatus(mStatus);
        mActivity.showProgressLoading(false, false);
        requestData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        mOffset = 0;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Example: after two pull-ups the offset is 20, so the next request starts at item 20.
        mOffset += 10;
        requestData();
    }

    /**
     * Empty hook; subclasses build and send the list request here with this fragment as the
     * callback that reaches onResult.
     */
    protected void requestData() {

    }

    int getOffset() {
        return mOffset;
    }

    public int getStatus() {
        return mStatus;
    }

    protected abstract ApprovalVehicleAdapter newAdapter();

    public ApprovalVehicleAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            doPullRefreshing();
            // Only status 1 writes the "refresh" flag into the arguments.
            if (getStatus() == 1) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putBoolean("refresh", true);
                }
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        setEmptyView(R.layout.empty_view);
        if (response.isSuccess()) {
            if (response instanceof ListApprovalResp) {
                List<OpenApproval> list = ((ListApprovalResp) response).getData();
                // Offset 0 means a first load or pull-down, so the page replaces the list.
                if (mOffset == 0) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                // Passes false once a page comes back empty.
                setMore(list.size() != 0);
            } else if (request instanceof ApprovalApproveReq
                    || request instanceof ApprovalVetoReq) {
                // A successful approve or veto reloads the list and flags the arguments with
                // "refresh" for any status.
                doPullRefreshing(0L);
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putBoolean("refresh", true);
                }
            }
        } else {
            // Rolls back the pull-up step so the next pull-up asks for the same page again; offset
            // 20 returns to 10, while a failed load at offset 0 is left alone.
            if (request instanceof ListApprovalReq && mOffset > 0) {
                mOffset -= 10;
            }
            ToastUtil.warning(mActivity, response.getMessage());
        }
    }
}
