/*
 * Shows the user's SMS-related records for a date range, fetched in steps of 40 offsets. The menu
 * picks a report type from "1" to "4", and requestData uses it to choose which session list call
 * to send. Each call returns to onResult, which appends the rows to the adapter and turns paging
 * off when a page comes back empty. A failed list call moves the offset back by 40. Each resume
 * also refreshes the token, and that response updates the SMS balance shown in the header.
 */
package com.pingan.admin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.UserSmsAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.model.MenuParam;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListBillReq;
import com.work.api.open.model.ListBillResp;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.client.OpenSmsWz;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的短信界面
 */

public class UserSmsActivity extends FloatToolbarActivity<UserSmsAdapter> {

    /**
     * Offset for the next list request: 0 at first, plus 40 per pull-up, back to 0 on a menu
     * change, and minus 40 when a list request fails.
     */
    private int mOffset = 0;

    /**
     * Header balance text, first filled from the logged-in user in onHeaderView, then replaced
     * whenever an UpdateTokenResp arrives.
     */
    private TextView mTotal;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_my_sms);


        // Reveals the right-hand title and gives it its label.
        TextView mall = findViewById(R.id.right_title);
        mall.setVisibility(View.VISIBLE);
        mall.setText(R.string.label_etc);

        // More pages are allowed at the start; onResult turns this off once a page comes back
        // empty.
        setMore(true);
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Every report type sends the same request shape: the base class's start and end dates
        // plus the current offset.
        ListBillReq req = new ListBillReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setOffset(mOffset);


        // The report type matches the keys built in getMenuParam, for example "3" sends
        // listSendSms; any other value sends no request.
        String reportType = getReportType();
        if ("1".equals(reportType)) {
            Cheoa.getSession().listBilling(req, this);
        } else if ("2".equals(reportType)) {
            Cheoa.getSession().listSms(req, this);
        } else if ("3".equals(reportType)) {
            /**
             * 发出的短信
             */
            Cheoa.getSession().listSendSms(req, this);
        } else if ("4".equals(reportType)) {
            /**
             * 拨打的电话
             */
            Cheoa.getSession().listSendTts(req, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for a fresh token; onResult writes the returned SMS balance into
        // mTotal.
        Cheoa.getSession().updateToken(this);
    }

    @Override
    public void onMenuClick(MenuParam menuParam) {
        String type = getReportType();
        if ("1".equals(type)) {
        } else if ("2".equals(type)) {
        }
        // The offset is reset before the base handler runs, so any reload it starts begins again
        // at offset 0 with paging re-enabled.
        mOffset = 0;
        setMore(true);
        super.onMenuClick(menuParam);
    }

    @Override
    public boolean isPullUpLoad() {
        return true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // The offset moves 0 to 40 to 80 on successive pull-ups; if the request fails, onResult
        // subtracts the 40 again.
        mOffset = mOffset + 40;
        requestData();
    }

    @Override
    public void onRightClickListener(View mall) {
        // Opens the shopping page with 0 and the "SMS" key.
        ShoppingWebActivity.launcherShopping(this, 0, "SMS");
    }

    @Override
    protected View onHeaderView() {
        // The header is inflated against the refresh view for layout params but not attached
        // (false); its balance starts from the logged-in user.
        View view = LayoutInflater.from(this).inflate(R.layout.header_user_sms, getPullToRefreshBase(), false);
        mTotal = view.findViewById(R.id.total);
        mTotal.setText(getLoginUser().getSmsBalance());
        // The activity is the click listener, so taps on the button arrive in onClick below.
        view.findViewById(R.id.sms_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sms_btn) {
            // An information dialog with the cancel button hidden, shown under the "user_sms" tag.
            new ConfirmDialog().setContent(R.string.text_user_sms_remark).setHiddenCancel(true).
                    show(getSupportFragmentManager(), "user_sms");
        }
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        // The keys "1" to "4" are the report types that requestData reads to choose the list call.
        List<MenuParam> menuParams = new ArrayList<>();
        menuParams.add(new MenuParam(R.string.label_user_sms_1, "1"));
        menuParams.add(new MenuParam(R.string.label_user_sms_2, "2"));
        menuParams.add(new MenuParam(R.string.label_user_sms_3, "3"));
        menuParams.add(new MenuParam(R.string.label_user_sms_4, "4"));
        return menuParams;
    }

    @Override
    protected UserSmsAdapter onAdapter() {
        // The adapter starts with null data; rows arrive only through addData in onResult.
        return new UserSmsAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListBillResp) {
                List<OpenSmsWz> openSmsListBill = ((ListBillResp) response).getData();
                // The adapter is given the current report type before the new rows are appended.
                getAdapter().setReportType(getReportType());

                ((UserSmsAdapter) getAdapter()).addData(openSmsListBill);

                // An empty page turns loading more off; any non-empty page, for example 40 rows,
                // keeps it on.
                setMore(openSmsListBill.size() == 0 ? false : true);
            } else if (response instanceof UpdateTokenResp) {
                mTotal.setText(((UpdateTokenResp) response).getData().getSmsBalance());
            }
        } else {
            // The offset only steps back when it is above 0, so a failure at 40 returns to 0 and a
            // failure at 0 leaves it at 0, and the next pull-up retries the same offset.
            if (request instanceof ListBillReq && mOffset > 0) {
                mOffset -= 40;
            }
            ToastUtil.warning(this, response.getMessage());
        }

    }
}
