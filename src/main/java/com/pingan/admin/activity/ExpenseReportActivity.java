/*
 * Shows an expense summary for the chosen date range and grouping: a header with six totals plus
 * profit, and a list of rows below it. requestData sends the range and report type from the base
 * class. onResult treats the last row of the reply as the totals row, removes it from the list and
 * writes its fields into the header, then hands the remaining rows to the adapter. Header cells
 * are matched to totals by position, so the order built in onHeaderView must stay in step with the
 * index switch in onResult. The right-hand title text opens the combined monthly report.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.ExpenseReportAdapter;
import com.pingan.admin.adapter.ExpenseReportHeaderAdapter;
import com.pingan.admin.model.MenuParam;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseReportReq;
import com.work.api.open.model.GetExpenseReportResp;
import com.work.api.open.model.client.OpenExpenseReport;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单费用汇总
 */
public class ExpenseReportActivity extends FloatToolbarActivity<ExpenseReportAdapter> {

    /**
     * Shows the profit taken from the totals row.
     */
    private TextView mMoney;
    /**
     * Holds the six header cells created in onHeaderView. resetAdapter and onResult change their
     * values in place.
     */
    private ExpenseReportHeaderAdapter mHeaderAdapter;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.activity_expense_report);
        // 添加右边文本
        TextView right_title = findViewById(R.id.right_title);
        right_title.setVisibility(View.VISIBLE);
        right_title.setText(R.string.label_synthesize);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // 请求报表数据
        GetExpenseReportReq req = new GetExpenseReportReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setReportType(getReportType());

        Cheoa.getSession().getExpenseReport(req, this);
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        startActivity(new Intent(this, ExpenseSynthesizeReportActivity.class));
    }

    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // Puts every header cell back to 0.00 and the profit to 0 along with the list reset.
        for (MenuParam param : mHeaderAdapter.getData()) {
            param.setValue("0.00");
        }
        mHeaderAdapter.notifyDataSetChanged();
        mMoney.setText("0");
    }

    @Override
    protected View onHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_expense_report, getPullToRefreshBase(), false);
        mMoney = headerView.findViewById(R.id.money);
        RecyclerView recyclerView = headerView.findViewById(R.id.header_recycler_view);
        // Two columns, so the six cells form three rows: receivable beside payable, received
        // beside paid, uncollected beside unpaid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Positions 0 to 5 here are the indexes onResult uses to fill each total.
        List<MenuParam> datas = new ArrayList<>();
        datas.add(new MenuParam(R.string.text_expense_total_in, "0.00"));
        datas.add(new MenuParam(R.string.text_expense_total_out, "0.00"));
        datas.add(new MenuParam(R.string.text_expense_total_already_in, "0.00"));
        datas.add(new MenuParam(R.string.text_expense_total_already_out, "0.00"));
        datas.add(new MenuParam(R.string.text_expense_total_not_in, "0.00"));
        datas.add(new MenuParam(R.string.text_expense_total_not_out, "0.00"));

        mHeaderAdapter = new ExpenseReportHeaderAdapter(datas);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .size(SizeUtils.dp2px(this, 5))
                .build());

        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .size(SizeUtils.dp2px(this, 10))
                .build());

        recyclerView.setAdapter(mHeaderAdapter);
        return headerView;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        List<MenuParam> datas = new ArrayList<>();
        // 按日期汇总
        datas.add(new MenuParam(R.mipmap.type_date_n, R.mipmap.type_date_s, R.string.label_expense_report_type_1, "1"));
        // 按司机汇总
        datas.add(new MenuParam(R.mipmap.type_driver_n, R.mipmap.type_driver_s, R.string.label_expense_report_type_2, "2"));
        // 按车辆汇总
        datas.add(new MenuParam(R.mipmap.type_cheliang_n, R.mipmap.type_cheliang_s, R.string.label_expense_report_type_3, "3"));
        // 按客户汇总
        datas.add(new MenuParam(R.mipmap.type_kehu_n, R.mipmap.type_kehu_s, R.string.label_expense_report_type_4, "4"));
        // 按类型汇总
        datas.add(new MenuParam(R.mipmap.type_leixing_n, R.mipmap.type_leixing_s, R.string.label_expense_report_type_5, "5"));
        return datas;
    }

    @Override
    protected ExpenseReportAdapter onAdapter() {
        // Starts with no data. Rows arrive through setNewData in onResult.
        return new ExpenseReportAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetExpenseReportResp) {
                List<OpenExpenseReport> datas = ((GetExpenseReportResp) response).getData();
                // 清除合计数据
                if (datas.size() > 0) {
                    // 合计
                    OpenExpenseReport report = datas.remove(datas.size() - 1);

                    // 利润
                    mMoney.setText(report.getProfit());

                    List<MenuParam> headerParams = mHeaderAdapter.getData();
                    // Index i selects the totals field for cell i, following the order the cells
                    // were added in onHeaderView.
                    for (int i = 0; i < headerParams.size(); i++) {
                        MenuParam param = headerParams.get(i);
                        switch (i) {
                            case 0:
                                // 应收
                                param.setValue(report.getReceivable());
                                break;
                            case 1:
                                // 应付
                                param.setValue(report.getPayable());
                                break;
                            case 2:
                                // 已收
                                param.setValue(report.getReceived());
                                break;
                            case 3:
                                // 已付
                                param.setValue(report.getPaid());
                                break;
                            case 4:
                                // 未收
                                param.setValue(report.getUncollected());
                                break;
                            case 5:
                                // 未付
                                param.setValue(report.getUnpaid());
                                break;
                        }
                    }
                    mHeaderAdapter.notifyDataSetChanged();
                }
                ExpenseReportAdapter adapter = getAdapter();
                adapter.setNewData(datas);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
