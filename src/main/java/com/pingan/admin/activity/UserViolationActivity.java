/*
 * Lists the user's violation records for a single month, paged by an offset that grows by 40. A
 * menu choice sets the date fields to the first and last day of the current or previous month and
 * resets paging before the base class handles it. requestData sends the dates and offset to
 * listWz, and onResult appends the items, shows the total count and rolls the offset back on
 * failure. Each resume refreshes the token, whose response fills the violation balance in the
 * header.
 */
package com.pingan.admin.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.UserViolationAdapter;
import com.pingan.admin.model.MenuParam;
import com.pull.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListBillReq;
import com.work.api.open.model.ListWzResp;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.client.OpenSmsWz;
import com.work.api.open.model.client.OpenWz;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的违章界面
 */

public class UserViolationActivity extends FloatToolbarActivity<UserViolationAdapter> {

    /**
     * Header views: mTotal holds the balance from the token response and mTotalNumber the total
     * count from the list response.
     */
    private TextView mTotal, mTotalNumber;

    /**
     * Offset for the next listWz call, reset to 0 by a menu change or resetAdapter and moved by 40
     * per pull-up or failure.
     */
    private int mOffset = 0;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_my_violation);


        TextView mall = findViewById(R.id.right_title);
        mall.setVisibility(View.VISIBLE);
        mall.setText(R.string.label_etc);


        // More pages are allowed until onResult sees an empty page.
        setMore(true);
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Every call goes to listWz, using the date fields and the current offset.
        ListBillReq req = new ListBillReq();
        req.setFromDate(getStartDate());
        req.setToDate(getEndDate());
        req.setOffset(mOffset);

        Cheoa.getSession().listWz(req, this);
    }

    @Override
    public void onMenuClick(MenuParam menuParam) {
        // Report type "2" steps back one month; the add also rolls the year, so January 2025
        // becomes December 2024.
        Calendar calendar = Calendar.getInstance();
        if ("2".equals(getReportType())) {
            calendar.add(Calendar.MONTH, -1);
        }

        // Year and month are read after the add, and the month is made 1-based.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // Single-digit months get a leading zero, and the end day is the month's real length, for
        // example February 2024 gives 2024-02-01 to 2024-02-29.
        String startDate = year + "-" + (month < 10 ? ("0" + month) : month) + "-01";
        //月底
        String endDate = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The date fields are set before super.onMenuClick so that any request it starts uses the
        // new month.
        mStartDate.setText(startDate);
        mEndDate.setText(endDate);
        mOffset = 0;
        setMore(true);

        super.onMenuClick(menuParam);
    }


    @Override
    protected void resetAdapter() {
        super.resetAdapter();
        // A new date range starts again at the first page.
        mOffset = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token refresh brings back the violation balance that onResult shows in mTotal.
        Cheoa.getSession().updateToken(this);
    }

    @Override
    protected View onHeaderView() {
        // Only the two text views are kept; their contents come later from onResult.
        View view = LayoutInflater.from(this).inflate(R.layout.header_user_violation, getPullToRefreshBase(), false);
        mTotal = view.findViewById(R.id.total);
        mTotalNumber = view.findViewById(R.id.total_num);
        return view;
    }

    @Override
    protected List<MenuParam> getMenuParam() {
        // Key "1" keeps the current month and "2" selects the previous month in onMenuClick.
        List<MenuParam> menuParams = new ArrayList<>();
        menuParams.add(new MenuParam(R.string.label_c_month, "1"));
        menuParams.add(new MenuParam(R.string.label_p_month, "2"));
        return menuParams;
    }

    @Override
    protected UserViolationAdapter onAdapter() {
        return new UserViolationAdapter(null);
    }

    @Override
    public boolean isPullUpLoad() {
        return true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);

        // Steps through offsets 0, 40, 80, and so on; a failed request moves the offset back by
        // 40.
        mOffset = mOffset + 40;

        requestData();
    }


    @Override
    public void onRightClickListener(View view) {
        // Opens the shopping page with 0 and the "WZ" key.
        ShoppingWebActivity.launcherShopping(this, 0, "WZ");
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListWzResp) {
                // The response wraps both the page of items and the overall total.
                OpenWz openWz = ((ListWzResp) response).getData();

                List<OpenSmsWz> openSmsListBill = openWz.getItems();
                ((UserViolationAdapter) getAdapter()).addData(openSmsListBill);
                setMore(openSmsListBill.size() == 0 ? false : true);
                // The total count is formatted into the string resource and is refreshed with
                // every page.
                mTotalNumber.setText(getString(R.string.text_violation_total_number, openWz.getTotal()));
            } else if (response instanceof UpdateTokenResp) {
                UpdateTokenResp updateToken = (UpdateTokenResp) response;
                // A null or empty balance is shown as "0".
                mTotal.setText(TextUtils.isEmpty(updateToken.getData().getWzBalance()) ? "0" : updateToken.getData().getWzBalance());
            }
        } else {
            // The guard keeps the offset from going below 0, so the next pull-up retries the
            // failed offset.
            if (request instanceof ListBillReq && mOffset > 0) {
                mOffset -= 40;
            }
            ToastUtil.warning(this, response.getMessage());
        }

    }
}
