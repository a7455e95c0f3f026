/*
 * Lists leave approvals: pages of type 4 are fetched through listForLeave and shown with
 * ApprovalLeaveAdapter. Tapping a row opens ApprovalLeaveDetailActivity with that item's type id
 * and type.
 */
package com.pingan.admin.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.activity.ApprovalLeaveDetailActivity;
import com.pingan.admin.adapter.ApprovalLeaveAdapter;
import com.pingan.admin.adapter.ApprovalVehicleAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.client.OpenApproval;

public class ApprovalLeaveFragment extends ApprovalBaseFragment {

    @Override
    protected void requestData() {
        // Page length 10 matches the base class's offset step, so pull-up paging stays aligned.
        ListApprovalReq req = new ListApprovalReq();
        req.setType(4);
        req.setLength(10);
        req.setOffset(getOffset());
        req.setApprovalStatus(getStatus());
        Cheoa.getSession().listForLeave(req, this);
    }

    static public ApprovalLeaveFragment newFragment(int status) {
        ApprovalLeaveFragment fragment = new ApprovalLeaveFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        // Starts the "refresh" flag at false; the base class switches it to true after a reload
        // result or a successful approve or veto.
        args.putBoolean("refresh", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ApprovalVehicleAdapter newAdapter() {
        return new ApprovalLeaveAdapter(this, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenApproval item = getAdapter().getItem(position);
        // Null for a position outside the adapter data, so such a tap opens nothing; the flag
        // passed on is true only for status 1.
        if (item != null) {
            ApprovalLeaveDetailActivity.launcherApprovalDetail(
                    this,
                    item.getTypeId(),
                    item.getType(),
                    getStatus() == 1);
        }
    }
}
