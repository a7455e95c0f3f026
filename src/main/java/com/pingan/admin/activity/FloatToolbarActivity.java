/*
 * Base screen for report lists whose header carries a start date, an end date and a report-type
 * picker, with a toolbar that fades in as the list scrolls. Subclasses supply the adapter, the
 * header view and the report-type menu, and override requestData to load rows. On setup the header
 * dates default to the first of the current month through today. Picking a new range in the
 * calendar dialog or a new type in the menu dialog clears the adapter, shows the loader and calls
 * requestData again. requestData reads the filters back through getStartDate, getEndDate and
 * getReportType.
 */
package com.pingan.admin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.pingan.admin.R;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.ExpenseReportDialog;
import com.pingan.admin.inter.OnMenuParamCallbackListener;
import com.pingan.admin.model.MenuParam;
import com.work.util.ToastUtil;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.Calendar;
import java.util.List;

/**
 * T is the subclass's adapter type, so getAdapter returns it typed and subclasses can fill it
 * without casts.
 */
public abstract class FloatToolbarActivity<T extends BaseQuickAdapter> extends BaseActivity implements View
        .OnClickListener, OnMenuParamCallbackListener {

    private T mAdapter;
    private ExpenseReportDialog mExpenseReport;
    private CalendarDialog mCalendar;
    /**
     * Protected so subclasses can reach the header date labels; their text is what getStartDate
     * and getEndDate return.
     */
    protected TextView mStartDate, mEndDate;
    private TextView mTitle;
    private TextView mReportType;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_float_tool_bar;
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        FrameLayout container = findViewById(R.id.container);
        View view = createRefreshRecyclerView();
        // Index 0 puts the list beneath the other children of the container, so the toolbar is
        // drawn over it.
        container.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
        RecyclerView mRecyclerView = getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter must exist before the header can be attached to it, so onAdapter is called
        // before onHeaderView.
        mAdapter = onAdapter();

        View headView = onHeaderView();
        // Looks up the date and report-type views inside the header and fills in the default date
        // range before the header is added.
        loadHeaderView(headView);
        mAdapter.addHeaderView(headView);

        mRecyclerView.setAdapter(mAdapter);
        final LinearLayout mActionbarLayout = findViewById(R.id.action_bar_layout);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    View firstView = layoutManager.findViewByPosition(firstPos);
                    if (firstView != null) {
                        // Estimates the scrolled distance as rows above times row height plus how
                        // far the first row is cut off. For example, position 0 with top -80 gives
                        // 80, and position 2 with height 300 and top -20 gives 620. The estimate
                        // holds only while rows share one height.
                        int top = (firstPos * firstView.getHeight()) - firstView.getTop();
                        // Clamped to 255, the top of the Drawable alpha range, so the toolbar is
                        // fully opaque once about 255 pixels have scrolled.
                        int i = Math.min(top, 255);
                        // mutate gives this view its own drawable state, so changing the alpha
                        // does not fade other views that share the same background resource.
                        mActionbarLayout.getBackground().mutate().setAlpha(i);
                    }
                }
            }
        });
        mTitle = findViewById(R.id.title);
        MaterialMenuView materialView = findViewById(R.id.back);
        materialView.setState(MaterialMenuDrawable.IconState.ARROW);
        materialView.setOnClickListener(this);
        findViewById(R.id.right_title).setOnClickListener(this);
    }

    protected abstract View onHeaderView();

    protected abstract T onAdapter();

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The report-type dialog is built only when the subclass returns menu params; without it,
        // taps on the report type do nothing.
        if (getMenuParam() != null) {
            mExpenseReport = new ExpenseReportDialog();
            mExpenseReport.setMenu(getMenuParam());
            mExpenseReport.setMenuParamCallback(this);
        }
        // Initial load with the default dates: spinner first, then the subclass request.
        showProgressLoading();
        requestData();
        setMore(false);
    }

    protected abstract List<MenuParam> getMenuParam();

    @Override
    public void onMenuClick(MenuParam menuParam) {
        mExpenseReport.dismiss();
        mReportType.setText(menuParam.getTitle());
        showProgressLoading();
        resetAdapter();
        requestData();
    }

    private void loadHeaderView(View headView) {
        mEndDate = headView.findViewById(R.id.e_date);
        mStartDate = headView.findViewById(R.id.s_date);

        // A header lacking either date view gets no click handlers and no report-type label.
        if (mEndDate == null || mStartDate == null) {
            return;
        }
        mReportType = headView.findViewById(R.id.report_type);
        mReportType.setOnClickListener(this);
        headView.findViewById(R.id.date_layout).setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. Months and days below 10 are padded, so 5
        // March gives month "03" and day "05".
        int month = calendar.get(Calendar.MONTH) + 1;
        String startMonth, currentMonth;
        if (month < 10) {
            currentMonth = "0" + month;
        } else {
            currentMonth = String.valueOf(month);
        }
        startMonth = "01";

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String sDay;
        if (day < 10) {
            sDay = "0" + day;
        } else {
            sDay = String.valueOf(day);
        }
        // Start is the first day of the current month and end is today, both formatted by one
        // string resource with year, month and day in that order.
        mStartDate.setText(getResources().getString(R.string.text_expense_report_date, year, currentMonth,
                startMonth));
        mEndDate.setText(getResources().getString(R.string.text_expense_report_date, year, currentMonth, sDay));
    }

    /**
     * Hook for loading rows; subclasses read the filters through the getters below and fill
     * getAdapter.
     */
    protected void requestData() {
        // 子类实现数据请求
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.date_layout:
                // The calendar dialog and its listener are created on the first tap and reused
                // afterwards.
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String startDate, String endDate) {
                            super.onSelectRangeDate(startDate, endDate);
                            // An empty start or end date shows an error and leaves the dialog
                            // open, so the filters change only when both ends are chosen.
                            if (TextUtils.isEmpty(startDate)) {
                                // 开始日期
                                ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_s_date_empty);
                                return;
                            }
                            if (TextUtils.isEmpty(endDate)) {
                                // 结束日期
                                ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_e_date_empty);
                                return;
                            }
                            // Old rows are cleared before the new range is written and the data is
                            // requested again.
                            resetAdapter();
                            mCalendar.dismiss();
                            mStartDate.setText(startDate);
                            mEndDate.setText(endDate);
                            showProgressLoading();
                            requestData();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            case R.id.report_type:
                if (mExpenseReport != null) {
                    mExpenseReport.show(getSupportFragmentManager(), "report");
                }
                break;
            case R.id.right_title:
                onRightClickListener(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void setStatusBar() {
        // Draws content under a transparent status bar so the custom toolbar reaches the top edge.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void setTitleName(int titleName) {
        mTitle.setText(titleName);
    }

    @Override
    public boolean isShowTitleBar() {
        // The system title bar is hidden; this layout supplies its own title, back and right title
        // views.
        return false;
    }

    protected void resetAdapter() {
        mAdapter.clear();
    }

    /**
     * Returns the displayed label text, so requests use whatever range the header currently shows.
     */
    protected String getStartDate() {
        return mStartDate.getText().toString();
    }

    protected String getEndDate() {
        return mEndDate.getText().toString();
    }

    /**
     * Usable only after getMenuParam returned a non-null list, since only then is mExpenseReport
     * created.
     */
    protected String getReportType() {
        return mExpenseReport.value();
    }

    public T getAdapter() {
        return mAdapter;
    }

    @Override
    public void onBackPressed() {
        // An open calendar is closed first, so only a second back press leaves the screen.
        if (mCalendar != null && mCalendar.isShow()) {
            mCalendar.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
