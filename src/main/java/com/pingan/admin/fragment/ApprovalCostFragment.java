/*
 * Lists expense approvals: pages of type 2 are requested through listForExpense and shown with
 * ApprovalCostAdapter. A tapped row opens ApprovalCostDetailActivity.
 */
package com.pingan.admin.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.activity.ApprovalCostDetailActivity;
import com.pingan.admin.adapter.ApprovalCostAdapter;
import com.pingan.admin.adapter.ApprovalVehicleAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.client.OpenApproval;

public class ApprovalCostFragment extends ApprovalBaseFragment {

    @Override
    protected ApprovalVehicleAdapter newAdapter() {
        return new ApprovalCostAdapter(this, null);
    }

    @Override
    protected void requestData() {
        // Asks for 10 items from the base class's current offset, filtered by the status argument.
        ListApprovalReq req = new ListApprovalReq();
        req.setType(2);
        req.setLength(10);
        req.setOffset(getOffset());
        req.setApprovalStatus(getStatus());
        Cheoa.getSession().listForExpense(req, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenApproval item = getAdapter().getItem(position);
        // getItem gives null for a position outside the data, so such a tap is ignored; the last
        // argument is true only when the status is 1.
        if (item != null) {
            ApprovalCostDetailActivity.launcherApprovalDetail(
                    this,
                    item.getTypeId(),
                    item.getType(),
                    getStatus() == 1);
        }
    }

    /**
     * Stores only the status; unlike the other approval factories, no "refresh" entry is preset
     * here.
     */
    static public ApprovalCostFragment newFragment(int status) {
        ApprovalCostFragment fragment = new ApprovalCostFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }
}
