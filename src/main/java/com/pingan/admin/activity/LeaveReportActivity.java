/*
 * Lists leave records for the date range given by FloatToolbarActivity, in one of two report types
 * chosen from the menu, with a total in the header. requestData builds one ListLeaveReq, keeps it
 * in mLastReq, and sends it to getLeaveReport for type "1", or to both listLeave and countLeave
 * for any other type. onResult drops replies to older requests, fills the adapter from a
 * ListLeaveResp, and sets the total from a type "1" list's last row or from a CountLeaveResp. The
 * add button opens LeaveAddActivity, and its ReloadCode result triggers a reload.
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
import com.pingan.admin.adapter.LeaveReportAdapter;
import com.pingan.admin.model.MenuParam;
import com.pingan.admin.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountLeaveResp;
import com.work.api.open.model.ListLeaveReq;
import com.work.api.open.model.ListLeaveResp;
import com.work.api.open.model.client.OpenLeave;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假报表
 */
public class LeaveReportActivity extends FloatToolbarActivity<LeaveReportAdapter> implements BaseQuickAdapter.OnItemClickListener {
    private TextView mTotal;
    /**
     * The latest load's request; replies to an earlier load are ignored.
     */
    private ListLeaveReq mLastReq;


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_leave_report);
        TextView right = findViewById(R.id.right_title);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.label_add);
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        startActivityForResult(new Intent(LeaveReportActivity.this, LeaveAddActivity.class), 0);
    }

    @Override
    protected void requestData() {
        super.requestData();
        ListLeaveReq listLeaveReq = new ListLeaveReq();
        listLeaveReq.setFromDate(getStartDate());
        listLeaveReq.setToDate(getEndDate());
        // Stored before sending. listLeave and countLeave receive this same object, so both of
        // their replies pass the identity check in onResult.
        mLastReq = listLeaveReq;
        if ("1".equals(getReportType())) {
            Cheoa.getSession().getLeaveReport(listLeaveReq, this);
        } else {
            Cheoa.getSession().listLeave(listLeaveReq, this);
            Cheoa.getSession().countLeave(listLeaveReq, this);
        }
    }

    @Override
    protected View onHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_leave_report, getPullToRefreshBase(), false);
        mTotal = view.findViewById(R.id.total);
        return view;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> list = new ArrayList<>();
        // Menu labels map to report type codes: the first label selects "2" and the second selects
        // "1".
        list.add(new MenuParam(R.string.label_expense_report_type_1, "2"));
        list.add(new MenuParam(R.string.label_expense_report_type_2, "1"));
        return list;
    }

    @Override
    protected LeaveReportAdapter onAdapter() {
        LeaveReportAdapter adapter = new LeaveReportAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LeaveAddActivity returns ReloadCode after a successful save; any other result leaves the
        // list as it is.
        if (resultCode == Constants.ReloadCode) {
            requestData();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Compared by identity, not content: a reply to a request that a newer requestData
        // replaced is dropped, even if the dates are the same.
        if (request != mLastReq) {
            return;
        }
        if (response.isSuccess()) {
            if (response instanceof ListLeaveResp) {
                List<OpenLeave> list = ((ListLeaveResp) response).getData();
                getAdapter().setReportType(getReportType());

                ((LeaveReportAdapter) getAdapter()).setNewData(list);
                // For type "1" the last row carries the total. It is removed from the list, and
                // its days are shown in the header: of 4 rows, the fourth is taken out and its
                // days become the total. An empty list leaves the total unchanged.
                if ("1".equals(getReportType())) {
                    int size = list.size();
                    if (size > 0) {
                        OpenLeave openLeave = list.remove(size - 1);
                        String days = String.valueOf(openLeave.getDays());
                        mTotal.setText(days);
                    }
                }
            } else if (response instanceof CountLeaveResp) {
                mTotal.setText(((CountLeaveResp) response).getData());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap opens the approval detail for that leave's id; a null item does nothing.
        OpenLeave openLeave = (OpenLeave) adapter.getItem(position);
        if (openLeave != null) {
            ApprovalLeaveDetailActivity.launcherApprovalDetail(this, openLeave.getId());
        }
    }
}
