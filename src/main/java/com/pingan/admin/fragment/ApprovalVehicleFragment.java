/*
 * Lists vehicle scheduling approvals: pages of type 1 are requested through listForScheduling and
 * shown with the base ApprovalVehicleAdapter. A tapped row opens ApprovalVehicleDetailActivity.
 */
package com.pingan.admin.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.activity.ApprovalVehicleDetailActivity;
import com.pingan.admin.adapter.ApprovalVehicleAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.client.OpenApproval;

public class ApprovalVehicleFragment extends ApprovalBaseFragment {

    @Override
    protected void requestData() {
        // Page length 10 matches the offset step of 10 used for pull-up paging.
        ListApprovalReq req = new ListApprovalReq();
        req.setType(1);
        req.setLength(10);
        req.setOffset(getOffset());
        req.setApprovalStatus(getStatus());
        Cheoa.getSession().listForScheduling(req, this);
    }

    static public ApprovalVehicleFragment newFragment(int status) {
        ApprovalVehicleFragment fragment = new ApprovalVehicleFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        // "refresh" starts false and is raised by the base class after a reload or a successful
        // approve or veto.
        args.putBoolean("refresh", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ApprovalVehicleAdapter newAdapter() {
        // Uses the shared adapter class itself, not a subclass as the other approval lists do.
        return new ApprovalVehicleAdapter(this, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenApproval item = getAdapter().getItem(position);
        // A null item, from a position outside the data, opens nothing.
        if (item != null) {
            ApprovalVehicleDetailActivity.launcherApprovalDetail(
                    this,
                    item.getTypeId(),
                    item.getType(),
                    getStatus() == 1);
        }
    }
}
