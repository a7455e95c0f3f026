/*
 * Shows maintenance records for a chosen date range in a pull-to-refresh list, with a total in a
 * header. Each load builds one request from the start and end dates. In summary mode ("1") it
 * sends that request to the summary call; otherwise it sends it to both the list and count calls.
 * The title's right button opens the add screen, and a ReloadCode result from it triggers a fresh
 * load.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.MaintenanceReportAdapter;
import com.pingan.admin.model.MenuParam;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountMaintenanceResp;
import com.work.api.open.model.ListMaintenanceReq;
import com.work.api.open.model.ListMaintenanceResp;
import com.work.api.open.model.client.OpenMaintenance;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceReportActivity extends FloatToolbarActivity<MaintenanceReportAdapter> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Header label for the total; set in onHeaderView and written from either the count reply or
     * the last summary row.
     */
    private TextView mTotal;
    /**
     * The latest load's request; replies to an earlier load are ignored.
     */
    private ListMaintenanceReq mLastReq;


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_maintenance_report);
        TextView rightView = findViewById(R.id.right_title);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.label_add);
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // Request code 0 is never checked; onActivityResult reloads on resultCode alone.
        startActivityForResult(new Intent(MaintenanceReportActivity.this, MaintenanceAddActivity.class), 0);
    }

    @Override
    protected void requestData() {
        super.requestData();
        ListMaintenanceReq request = new ListMaintenanceReq();
        request.setFromDate(getStartDate());
        request.setToDate(getEndDate());
        // Stored before sending so onResult can compare replies against this exact object; in list
        // mode the list and count calls share it, so both replies pass the check.
        mLastReq = request;

        // "1" is the value of the second menu entry; its reply carries the total as the last row,
        // so no separate count call is made.
        if ("1".equals(getReportType())) {
            Cheoa.getSession().getMaintenanceReport(request, this);
        }else {
            Cheoa.getSession().listMaintenance(request, this);
            Cheoa.getSession().countMaintenance(request, this);
        }
    }

    @Override
    protected View onHeaderView() {
        // Passing the pull-to-refresh view with attachToRoot false gives the header that parent's
        // layout params without adding it there.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_leave_report, getPullToRefreshBase(), false);
        mTotal = headerView.findViewById(R.id.total);
        return headerView;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> menuParams = new ArrayList<>();
        // Each entry pairs a label with the report-type value that requestData, onResult and
        // onItemClick compare against "1".
        menuParams.add(new MenuParam(R.string.label_expense_report_type_1, "2"));
        menuParams.add(new MenuParam(R.string.label_expense_report_type_3, "1"));
        return menuParams;
    }

    @Override
    protected MaintenanceReportAdapter onAdapter() {
        MaintenanceReportAdapter adapter = new MaintenanceReportAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onResult(RequestWork work, ResponseWork response) throws Exception {
        super.onResult(work, response);
        if (work != mLastReq) {
            return;
        }
        if (response.isSuccess()) {
            if (response instanceof ListMaintenanceResp) {
                List<OpenMaintenance> list = ((ListMaintenanceResp) response).getData();
                getAdapter().setReportType(getReportType());
                getAdapter().setNewData(list);

                // In summary mode the last row holds the total
                if ("1".equals(getReportType())) {
                    if (list.size() > 0) {
                        // Removal happens after the list is handed to the adapter; an empty list
                        // leaves whatever total the header showed before.
                        OpenMaintenance openMaintenance = list.remove(list.size() - 1);
                        mTotal.setText(openMaintenance.getDays());
                    }
                }
            } else if (response instanceof CountMaintenanceResp) {
                mTotal.setText(((CountMaintenanceResp) response).getData());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            requestData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks do nothing in summary mode; otherwise the tapped record's id opens its approval
        // detail.
        if ("1".equals(getReportType())) {
            return;
        }
        OpenMaintenance openMaintenance = (OpenMaintenance) adapter.getItem(position);
        if (openMaintenance != null) {
            ApprovalMaintenanceDetailActivity.launcherApprovalDetail(this, openMaintenance.getId());
        }
    }
}
