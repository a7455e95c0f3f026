/*
 * Lists maintenance approvals: pages are fetched through listForMaintenance and shown with
 * ApprovalMaintenanceAdapter. Tapping a row opens ApprovalMaintenanceDetailActivity for that item.
 */
package com.pingan.admin.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.activity.ApprovalMaintenanceDetailActivity;
import com.pingan.admin.adapter.ApprovalMaintenanceAdapter;
import com.pingan.admin.adapter.ApprovalVehicleAdapter;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.client.OpenApproval;

public class ApprovalMaintenanceFragment extends ApprovalBaseFragment {

    @Override
    protected ApprovalVehicleAdapter newAdapter() {
        return new ApprovalMaintenanceAdapter(this, null);
    }

    @Override
    protected void requestData() {
        // Unlike the other approval lists, this request sets no type, only length, offset and
        // status.
        ListApprovalReq req = new ListApprovalReq();
        req.setLength(10);
        req.setOffset(getOffset());
        req.setApprovalStatus(getStatus());
        Cheoa.getSession().listForMaintenance(req, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenApproval item = getAdapter().getItem(position);
        // Ignores taps whose position yields no item; the detail screen gets true only when the
        // status is 1.
        if (item != null) {
            ApprovalMaintenanceDetailActivity.launcherApprovalDetail(
                    this,
                    item.getTypeId(),
                    item.getType(),
                    getStatus() == 1);
        }
    }

    static public ApprovalMaintenanceFragment newFragment(int status) {
        ApprovalMaintenanceFragment fragment = new ApprovalMaintenanceFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        // Presets "refresh" to false so the flag exists before the base class may set it to true.
        args.putBoolean("refresh", false);
        fragment.setArguments(args);
        return fragment;
    }
}
