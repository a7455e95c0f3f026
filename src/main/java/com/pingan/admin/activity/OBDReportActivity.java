/*
 * Shows a trip report built from OBD data for a date range and report type held by the
 * floating-toolbar base class. requestData sends those three values to the server, and onResult
 * splits the reply into a summary header and the list rows. The header views are created in
 * onHeaderView and zeroed in resetAdapter, which dereferences them, so resetAdapter must not run
 * before onHeaderView. Tapping a row opens that row's detail list, or a notice dialog when the row
 * has no details.
 */
package com.pingan.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.OBDReportAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.model.MenuParam;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetTravelReportReq;
import com.work.api.open.model.GetTravelReportResp;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OBDReportActivity extends FloatToolbarActivity<OBDReportAdapter> implements BaseQuickAdapter.OnItemClickListener {

    private TextView mAvgCost;
    private TextView mTravelTime;
    private TextView mTotalCost;
    private TextView mTravel;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.activity_obd_report);
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // Zeroing the four summary values on every reset keeps old totals from showing beside a
        // new query.
        mTravel.setText("0");
        mAvgCost.setText("0");
        mTravelTime.setText("0");
        mTotalCost.setText("0");
    }

    @Override
    protected View onHeaderView() {
        // Inflating against the pull-to-refresh parent with attachToRoot false gives the header
        // that parent's layout params while leaving the base class to attach it.
        View header = LayoutInflater.from(this).inflate(R.layout.header_obd_report, getPullToRefreshBase(), false);
        mTravel = header.findViewById(R.id.travel);
        mAvgCost = header.findViewById(R.id.avg_cost);
        mTravelTime = header.findViewById(R.id.travel_time);
        mTotalCost = header.findViewById(R.id.total_cost);
        return header;
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetTravelReportReq req = new GetTravelReportReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        // The type is the code of the selected menu entry, and getMenuParam below offers three
        // entries with codes "1", "2" and "3".
        req.setReportType(getReportType());
        Cheoa.getSession().getObdTravelReport(req, this);
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> m = new ArrayList<>();
        m.add(new MenuParam(R.mipmap.type_date_n, R.mipmap.type_date_s, R.string.label_expense_report_type_1, "1"));
        m.add(new MenuParam(R.mipmap.type_driver_n, R.mipmap.type_driver_s, R.string.label_expense_report_type_2, "2"));
        m.add(new MenuParam(R.mipmap.type_cheliang_n, R.mipmap.type_cheliang_s, R.string.label_expense_report_type_3, "3"));
        return m;
    }

    @Override
    protected OBDReportAdapter onAdapter() {
        // The adapter starts without data, and rows arrive through setNewData in onResult.
        OBDReportAdapter adapter = new OBDReportAdapter(null);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetTravelReportResp) {
                List<OpenTravelReport> r = ((GetTravelReportResp) response).getData();
                // An empty reply leaves the header as it was and sets an empty list.
                if (r.size() > 0) {
                    // the last entry holds the totals
                    OpenTravelReport sum = r.remove(r.size() - 1);
                    mAvgCost.setText(sum.getAvgTravelOilCost());
                    mTotalCost.setText(sum.getTotTravelOilCost());
                    // The travel time is multiplied from seconds to milliseconds, and the 1000L
                    // keeps the product in long arithmetic. For example, 5400 becomes 5,400,000
                    // ms.
                    mTravelTime.setText(DateUtil.formatHoursMinutesDuring(sum.getTravelTime() * 1000L));
                    double mileage = sum.getMileage();
                    // Because the mileage is a double, whole values keep a decimal: 12 shows as
                    // "12.0".
                    mTravel.setText(String.valueOf(mileage));
                }
                getAdapter().setNewData(r);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenTravelReport r = (OpenTravelReport) adapter.getItem(position);
        // A null item, with no row at that position, is ignored.
        if (r != null) {
            List<OpenTravelReport> reports = r.getDetailList();
            // A row whose detail list is null or empty gets a dialog instead of an empty list
            // screen.
            if (reports != null && reports.size() != 0) {
                // The row's name becomes the title of the next screen.
                OBDReportDetailListActivity.launcherOBDDetail(this, reports, r.getName());
            } else {
                // setHiddenCancel(true) leaves only the confirm button on the dialog.
                new ConfirmDialog().
                        setContent(R.string.text_obd_detail_list).
                        setHiddenCancel(true).
                        setConfirmTextResId(R.string.label_know).
                        show(getSupportFragmentManager(), "empty");
            }
        }
    }
}
