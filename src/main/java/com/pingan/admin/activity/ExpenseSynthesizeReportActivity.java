/*
 * Shows the combined expense report for either the current or the previous month. Picking a month
 * in onMenuClick writes that month's first and end dates into the inherited date fields before the
 * base handling runs. requestData then sends those dates with the fixed report type 6. onResult
 * removes the last row of the reply as the totals row, shows the last of its amounts as the money
 * figure, and hands the remaining rows to the adapter.
 */
package com.pingan.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ExpenseSynthesizeReportAdapter;
import com.pingan.admin.model.MenuParam;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseReportReq;
import com.work.api.open.model.GetExpenseReportResp;
import com.work.api.open.model.client.OpenExpenseReport;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 费用综合报表（上个月或这个月）
 */
public class ExpenseSynthesizeReportActivity extends FloatToolbarActivity<ExpenseSynthesizeReportAdapter> {

    /**
     * Total taken from the last amount of the totals row. resetAdapter sets it back to 0.00.
     */
    private TextView mMoney;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_synthesize);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetExpenseReportReq req = new GetExpenseReportReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        // The report type is fixed at 6 here instead of coming from a menu choice.
        req.setReportType("6");

        Cheoa.getSession().getExpenseReport(req, this);
    }

    @Override
    protected View onHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_expense_synthesize_report, getPullToRefreshBase(), false);
        mMoney = header.findViewById(R.id.money);
        return header;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> datas = new ArrayList<>();
        // Each value is a month offset: 0 for this month, -1 for last month.
        datas.add(new MenuParam(R.string.label_c_month, "0"));
        datas.add(new MenuParam(R.string.label_p_month, "-1"));
        return datas;
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        mMoney.setText("0.00");
    }

    @Override
    public void onMenuClick(MenuParam menu) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add also rolls the year back, so last month from January is December of the
        // previous year.
        if ("-1".equals(menu.getValue())) {
            calendar.add(Calendar.MONTH, -1);
        }
        // 获取本月最后一天
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added. A month below 10 then gets a leading zero, so
        // 3 becomes 03.
        int month = calendar.get(Calendar.MONTH) + 1;
        // For last month the range ends on that month's final day, e.g. 30, 31, or 28 or 29 for
        // February.
        int endDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 当前月
        if ("0".equals(menu.getValue())) {
            // For the current month the range ends on today's day instead of the month's end.
            endDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        StringBuilder builder = new StringBuilder();
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);

        // 开始时间
        builder.append(year).append("-").append(monthStr).append("-").append("01");
        mStartDate.setText(builder);

        // 结束时间
        builder = new StringBuilder();
        // Unlike the month, the day is appended without padding, so the 5th of March ends in
        // -03-5.
        builder.append(year).append("-").append(monthStr).append("-").append(endDayOfMonth);
        mEndDate.setText(builder);

        // Called after both dates are written, so the base handling sees the new range.
        super.onMenuClick(menu);
    }

    @Override
    protected ExpenseSynthesizeReportAdapter onAdapter() {
        return new ExpenseSynthesizeReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetExpenseReportResp) {
                List<OpenExpenseReport> datas = ((GetExpenseReportResp) response).getData();
                if (datas.size() > 0) {
                    // 获取合计总数
                    OpenExpenseReport expense = datas.remove(datas.size() - 1);
                    List<String> expenseAmounts = expense.getExpenseAmounts();
                    // If the totals row has no amounts, the money figure keeps its previous value.
                    if (expenseAmounts != null && expenseAmounts.size() > 0) {
                        String money = expenseAmounts.get(expenseAmounts.size() - 1);
                        mMoney.setText(money);
                    }
                }
                getAdapter().setNewData(datas);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
