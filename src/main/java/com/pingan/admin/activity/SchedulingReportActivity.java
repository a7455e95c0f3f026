/*
 * Shows a scheduling report for a date range and report type, with a header of four totals above a
 * list of rows. requestData sends the range and type through the Cheoa session, and the reply
 * comes back to onResult with this activity as the callback. onResult takes the last entry off the
 * returned list and shows it in the header, then passes the remaining entries to the adapter. For
 * types "5" and "6" the header shows a sum and an executed percentage that are computed here; for
 * other types it shows the report's own fields.
 */
package com.pingan.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingReportAdapter;
import com.pingan.admin.model.MenuParam;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingReportReq;
import com.work.api.open.model.GetSchedulingReportResp;
import com.work.api.open.model.client.OpenSchedulingReport;
import com.work.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SchedulingReportActivity extends FloatToolbarActivity<SchedulingReportAdapter> {

    /**
     * The "0.00%" pattern multiplies by 100 and keeps two decimals, so a ratio of 0.7 is shown as
     * "70.00%".
     */
    private static DecimalFormat df = new DecimalFormat("0.00%");
    /**
     * Four value and label pairs in the header, found in onHeaderView; onResult changes the label
     * texts to match the report type.
     */
    private TextView mNoDriver, mLabelNoDriver, mNoNotice, mLabelNoNotice, mExecute, mLabelExecute, mScheduling, mLabelScheduling;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.activity_scheduling_report);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetSchedulingReportReq req = new GetSchedulingReportReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setReportType(getReportType());
        // Passing this as the callback routes the reply to onResult below.
        Cheoa.getSession().getSchedulingReport(req, this);
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // Zeroes the header values only; the labels keep whatever the last reply set.
        mScheduling.setText("0");
        mNoDriver.setText("0");
        mNoNotice.setText("0");
        mExecute.setText("0");
    }

    @Override
    protected View onHeaderView() {
        // The view is inflated against the pull-to-refresh parent so it gets layout params, but it
        // is not attached; it is returned for the base class to place.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_scheduling_report, getPullToRefreshBase(), false);
        mScheduling = headerView.findViewById(R.id.scheduling);
        mLabelScheduling = headerView.findViewById(R.id.label_scheduling);
        mNoDriver = headerView.findViewById(R.id.no_driver);
        mLabelNoDriver = headerView.findViewById(R.id.label_no_driver);
        mNoNotice = headerView.findViewById(R.id.no_notice);
        mLabelNoNotice = headerView.findViewById(R.id.label_no_notice);
        mExecute = headerView.findViewById(R.id.executed);
        mLabelExecute = headerView.findViewById(R.id.label_executed);
        return headerView;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        // The second argument is the report-type value that getReportType later returns and sends
        // in the request; the first two entries select the computed-percentage header.
        List<MenuParam> menuParams = new ArrayList<>();
        menuParams.add(new MenuParam(R.string.label_scheduling_report_type_5, "5"));
        menuParams.add(new MenuParam(R.string.label_scheduling_report_type_6, "6"));
        menuParams.add(new MenuParam(R.string.label_expense_report_type_1, "1"));
        menuParams.add(new MenuParam(R.string.label_expense_report_type_2, "2"));
        menuParams.add(new MenuParam(R.string.label_expense_report_type_3, "3"));
        menuParams.add(new MenuParam(R.string.label_expense_report_type_4, "4"));
        return menuParams;
    }

    @Override
    protected SchedulingReportAdapter onAdapter() {
        // Starts with no rows; onResult fills it through setNewData.
        return new SchedulingReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetSchedulingReportResp) {
                List<OpenSchedulingReport> data = ((GetSchedulingReportResp) response).getData();
                // On an empty list the header keeps its previous values and the adapter is given
                // the empty list.
                if (data.size() > 0) {
                    // the last entry holds the totals for the header
                    OpenSchedulingReport report = data.remove(data.size() - 1);

                    // Types "6" and "5" run the same steps and differ only in label strings. With
                    // unExecuted "3" and executed "7", the sum is 10 and the ratio 0.7, so the
                    // header shows 10, 3, 7 and "70.00%".
                    if ("6".equals(getReportType())) {
                        String unExecuted = report.getUnExecuted();
                        String executed = report.getExecuted();
                        int un = Integer.parseInt(unExecuted);
                        int ed = Integer.parseInt(executed);
                        int sum = un + ed;
                        // Both ints are cast to double first; integer division would give 0 for
                        // any ratio below 1.
                        double percentage = (double) ed / (double) sum;

                        mNoDriver.setText(String.valueOf(sum));
                        mLabelNoDriver.setText(R.string.label_scheduling_6_1);

                        mNoNotice.setText(unExecuted);
                        mLabelNoNotice.setText(R.string.label_scheduling_6_2);

                        mExecute.setText(executed);
                        mLabelExecute.setText(R.string.label_scheduling_6_3);

                        mScheduling.setText(df.format(percentage));
                        mLabelScheduling.setText(R.string.label_percentage);
                    } else if ("5".equals(getReportType())) {
                        String unExecuted = report.getUnExecuted();
                        String executed = report.getExecuted();

                        int un = Integer.parseInt(unExecuted);
                        int ed = Integer.parseInt(executed);
                        int sum = un + ed;
                        double percentage = (double) ed / (double) sum;

                        mNoDriver.setText(String.valueOf(sum));
                        mLabelNoDriver.setText(R.string.label_scheduling_5_1);

                        mNoNotice.setText(unExecuted);
                        mLabelNoNotice.setText(R.string.label_scheduling_5_2);

                        mExecute.setText(executed);
                        mLabelExecute.setText(R.string.label_scheduling_5_3);

                        mScheduling.setText(df.format(percentage));
                        mLabelScheduling.setText(R.string.label_percentage);
                    } else {
                        // For the other types the header shows the totals row's fields as
                        // received, with no arithmetic.
                        mNoDriver.setText(report.getNoDriver());
                        mLabelNoDriver.setText(R.string.label_scheduling_report_type_1);

                        mNoNotice.setText(report.getNoNotice());
                        mLabelNoNotice.setText(R.string.label_scheduling_report_type_2);

                        mExecute.setText(report.getExecuted());
                        mLabelExecute.setText(R.string.label_scheduling_report_type_3);

                        mScheduling.setText(report.getTotal());
                        mLabelScheduling.setText(R.string.label_scheduling_report_total);
                    }
                }
                // The type is set before the rows, so the adapter already holds the current type
                // when it binds them.
                getAdapter().setReportType(getReportType());
                getAdapter().setNewData(data);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
