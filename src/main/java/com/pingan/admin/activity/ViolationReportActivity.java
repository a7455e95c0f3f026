/*
 * Shows a violation report grouped by vehicle for a date range and a handled filter, using the
 * range, filter and list plumbing of FloatToolbarActivity. requestData sends a GroupByVehicleReq.
 * In onResult the last element of the reply is taken as a totals row: it is removed and shown in
 * the header, and the remaining rows go to the adapter. Tapping a row toggles it. If it has no
 * violations loaded, a ListViolationReq for that vehicle is sent, carrying the row object and its
 * adapter index. The reply stores the violations on that row and redraws it; a second tap clears
 * them.
 */
package com.pingan.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ViolationReportAdapter;
import com.pingan.admin.model.MenuParam;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GroupByVehicleReq;
import com.work.api.open.model.GroupByVehicleResp;
import com.work.api.open.model.ListViolationReq;
import com.work.api.open.model.ListViolationResp;
import com.work.api.open.model.client.OpenGroupViolation;
import com.work.api.open.model.client.OpenViolation;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViolationReportActivity extends FloatToolbarActivity<ViolationReportAdapter> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onInitValue() throws Exception {
        // The default start date is one year before today. The month is shifted by one because
        // Calendar months start at 0, and month and day are zero-padded, so month index 2 and day
        // 5 become "03" and "05".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String mon = month < 10 ? "0" + month : String.valueOf(month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dd = day < 10 ? "0" + day : String.valueOf(day);
        mStartDate.setText(getResources().getString(R.string.text_expense_report_date, year, mon, dd));

        super.onInitValue();
        setTitleName(R.string.label_violation_report);
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Takes the date range and report type from the base class; the reply reaches onResult as
        // a GroupByVehicleResp.
        GroupByVehicleReq req = new GroupByVehicleReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setHandled(getReportType());
        Cheoa.getSession().groupByVehicle(req, this);
    }

    private TextView mTotal;
    private TextView mHandled;
    private TextView mNotHandled;
    private TextView mSumTitle;

    @Override
    protected View onHeaderView() {
        // The header is inflated against the list container without being attached, so it gets
        // that parent's layout params.
        View header = LayoutInflater.from(this).inflate(R.layout.header_violation_report, getPullToRefreshBase(), false);
        mTotal = header.findViewById(R.id.total);
        mHandled = header.findViewById(R.id.handled);
        mNotHandled = header.findViewById(R.id.not_handled);
        mSumTitle = header.findViewById(R.id.sum_title);
        return header;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        // Each entry pairs a label with the string code "3", "2" or "1", and the list order is the
        // menu order.
        List<MenuParam> menu = new ArrayList<>();
        menu.add(new MenuParam(R.string.label_expense_settled_all, "3"));
        menu.add(new MenuParam(R.string.label_violation_report_type_2, "2"));
        menu.add(new MenuParam(R.string.label_violation_report_type_1, "1"));
        return menu;
    }

    @Override
    protected ViolationReportAdapter onAdapter() {
        ViolationReportAdapter adapter = new ViolationReportAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected void resetAdapter() {
        // Clears the header totals along with the list, so stale numbers are not shown while a new
        // request is pending.
        super.resetAdapter();
        mTotal.setText("0");
        mNotHandled.setText("0");
        mHandled.setText("0");
        String sumTitle = getString(R.string.text_violation_sum_title, "0", "0");
        mSumTitle.setText(sumTitle);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position is a data index, while the adapter index is position + 1 because the header
        // view takes the first slot.
        OpenGroupViolation groupViolation = getAdapter().getItem(position);
        if (groupViolation != null) {
            if (groupViolation.getViolations() == null || groupViolation.getViolations().size() == 0) {
                ListViolationReq req = new ListViolationReq();
                req.setFromDate(getStartDate());
                req.setToDate(getEndDate());
                req.setHandled(getReportType());
                req.setVehicleId(groupViolation.getVehicleId());
                showProgressLoading(false, false);
                // The row object and its adapter index travel with the request and come back
                // through getPositionParams(0) and (1).
                Cheoa.getSession().listViolation(req, this, groupViolation, position + 1);
            } else {
                groupViolation.setViolations(null);
                getAdapter().notifyItemChanged(position + 1);
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GroupByVehicleResp) {
                List<OpenGroupViolation> list = ((GroupByVehicleResp) response).getData();
                // An empty list leaves the header as it is and gives the adapter no rows.
                // Otherwise the removed last element supplies every header figure.
                if (list.size() > 0) {
                    OpenGroupViolation sum = list.remove(list.size() - 1);
                    mTotal.setText(sum.getTotal());
                    String sumTitle = getString(R.string.text_violation_sum_title, sum.getSumFen(), sum.getSumMoney());
                    mSumTitle.setText(sumTitle);
                    mHandled.setText(String.valueOf(sum.getHandled()));
                    mNotHandled.setText(String.valueOf(sum.getNotHandled()));
                }
                getAdapter().setNewData(list);
            } else if (response instanceof ListViolationResp) {
                List<OpenViolation> list = ((ListViolationResp) response).getData();
                OpenGroupViolation groupViolation = (OpenGroupViolation) response.getPositionParams(0);
                // An empty violation list leaves the row unchanged, so tapping it again sends a
                // new request.
                if (groupViolation != null && list.size() > 0) {
                    groupViolation.setViolations(list);
                    int index = (int) response.getPositionParams(1);
                    getAdapter().notifyItemChanged(index);
                }
            }
        } else {
            // Any failed reply, for either request, only shows the server message.
            ToastUtil.warning(this, response.getMessage());
        }
    }

}
