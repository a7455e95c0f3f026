/*
 * Lists scheduling tasks for one day, picked from five date tabs, and filters them by a status
 * picked in a dialog and by a grouping picked in a radio group. Selecting a tab, a status or a
 * grouping, pulling down, or returning from the add screen all go through restData. restData
 * clears the list and calls requestData, which sends a list request for the grouping plus a count
 * request. newScheduling and requestCount record the latest requests in mListReq and mCountReq,
 * and onResult drops a reply to any other request. Dates pass between methods as the tag string on
 * each tab's custom view, which getYmd reads back.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingTaskAdapter;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.ExpenseReportDialog;
import com.pingan.admin.factory.ShareWxFactory;
import com.pingan.admin.inter.OnMenuParamCallbackListener;
import com.pingan.admin.model.MenuParam;
import com.pingan.admin.utils.Constants;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.listener.ILoadingLayout;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountSchedulingReq;
import com.work.api.open.model.CountSchedulingResp;
import com.work.api.open.model.GetSharePathResp;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenShare;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SchedulingTaskActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener
    , RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK - 1, so the week_tab array must start with
     * Sunday and hold seven entries.
     */
    private String[] mWeeks;
    private LinearLayout mSearchLayout;
    protected RadioGroup mSchedulingType;
    private TextView mStatusValue, mCount;
    protected ExpenseReportDialog mSelectStatusDialog;
    private TabLayout mTabLayout;
    protected ImageView mRightView;
    protected View mTaskCountLayout;
    protected EditText mSearch;
    private CalendarDialog mSelectCalendar;
    /**
     * Set once in onInitValue; onCreateTab labels the tab matching this day as "today".
     */
    private Calendar mCalendar;
    /**
     * Its scheduling item type decides which request requestData sends and whether a row click
     * opens anything.
     */
    protected SchedulingTaskAdapter mAdapter;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_schedulingtask;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSchedulingType = findViewById(R.id.scheduling_type_layout);
        RelativeLayout container = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.scheduling_type_layout);
        // The list is inserted at index 0, under the other children, and is sized to fill the
        // space above the radio group.
        container.addView(createRefreshRecyclerView(), 0, params);

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_scheduling_task, container, false);
        mTaskCountLayout = headerView.findViewById(R.id.task_count_layout);
        mSearchLayout = headerView.findViewById(R.id.search_layout);
        mTabLayout = headerView.findViewById(R.id.tab_layout);
        mStatusValue =  headerView.findViewById(R.id.scheduling_status_value);
        mCount = headerView.findViewById(R.id.task_count);
        headerView.findViewById(R.id.select_date).setOnClickListener(this);
        mSearch = headerView.findViewById(R.id.search);

        // Outside search mode the field cannot take focus, so a tap opens the search screen
        // through onClick instead of the keyboard.
        if (!isSearch()) {
            mSearch.setOnClickListener(this);
            mSearch.setFocusable(false);
        }
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SchedulingTaskAdapter(this, null);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mSchedulingType.setOnCheckedChangeListener(this);
        mStatusValue.setOnClickListener(this);
        // mCalendar and mWeeks must be set before onSetTabDate runs below, because onCreateTab
        // reads both.
        mCalendar = Calendar.getInstance();
        mWeeks = getResources().getStringArray(R.array.week_tab);
        onSetCount(0);

        List<MenuParam> menuParams = getStatusParams();
        // The dialog must exist before the first request, because newScheduling and requestCount
        // read its current value.
        mSelectStatusDialog = new ExpenseReportDialog().setMenu(menuParams).setTitle(R.string.label_select_scheduling_status);
        mSelectStatusDialog.setMenuParamCallback(new OnMenuParamCallbackListener() {
            @Override
            public void onMenuClick(MenuParam menuParam) {
                mSelectStatusDialog.dismiss();
                setStatus();
                restData();
            }
        });
        // Builds the tabs around today; the posted tab selection then triggers the first load.
        onSetTabDate(Calendar.getInstance());
    }

    private void setStatus() {
        mStatusValue.setText(mSelectStatusDialog.menuParam().getTitle());
    }

    /**
     * Protected so subclasses can give another status menu; onCheckedChanged reloads the dialog
     * from it for the cargo groupings.
     */
    protected List<MenuParam> getStatusParams() {
        List<MenuParam> params = new ArrayList<>();
        params.add(new MenuParam(R.string.label_scheduling_status_127, "127"));
        params.add(new MenuParam(R.string.label_scheduling_status_1, "1"));
        params.add(new MenuParam(R.string.label_scheduling_status_2, "2"));
        params.add(new MenuParam(R.string.label_scheduling_status_4, "4"));
        params.add(new MenuParam(R.string.label_scheduling_status_8, "8"));
        params.add(new MenuParam(R.string.label_scheduling_status_32, "32"));
        params.add(new MenuParam(R.string.label_scheduling_status_16, "16"));
        params.add(new MenuParam(R.string.label_scheduling_status_64, "64"));
        return params;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        super.onPullDownToRefresh(pullToRefreshBase);
        restData();
    }

    @Override
    public void onPullDownToRefreshing(float currentOrientation, ILoadingLayout.State state) {
        super.onPullDownToRefreshing(currentOrientation, state);
        // The pull fraction is scaled to 0–255, capped at 255, and forced to 255 while refreshing.
        // The search bar's background alpha is the remainder, so it fades as the user pulls: a
        // pull of 0.4 gives 102 and an alpha of 153.
        int alphaSrc = (int) (currentOrientation * 255);
        alphaSrc = alphaSrc > 255 ? 255 : alphaSrc;
        alphaSrc = state == ILoadingLayout.State.REFRESHING ? 255 : alphaSrc;
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that use the same drawable resource.
        mSearchLayout.getBackground().mutate().setAlpha(255 - alphaSrc);
    }

    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        mRightView = new ImageView(this);
        mRightView.setImageResource(R.mipmap.nav_add);
        return mRightView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The add screen's result comes back through onActivityResult, which may move the tabs to
        // the new task's date.
        startActivityForResult(new Intent(this, SchedulingTaskAddActivity.class), 0);
    }

    protected void requestData() {
        // In this class, only these three groupings send a list request; the cargo groupings send
        // only the count request below.
        switch (mAdapter.getSchedulingItemType()) {
            case SchedulingTaskAdapter.SCHEDULING_TYPE:
                // 查询任务列表
                Cheoa.getSession().listScheduling(newScheduling(), this);
                break;
            case SchedulingTaskAdapter.SCHEDULING_DRIVER_TYPE:
                // 按司机查询任务
                Cheoa.getSession().listSchedulingByDriver(newScheduling(), this);
                break;
            case SchedulingTaskAdapter.SCHEDULING_VEHICLE_TYPE:
                // 按车辆查询任务
                Cheoa.getSession().listSchedulingByVehicle(newScheduling(), this);
                break;
        }
        requestCount();
    }

    protected void requestCount() {
        // 任务数
        CountSchedulingReq schedulingReq = new CountSchedulingReq();
        schedulingReq.setDate(getYmd());
        schedulingReq.setSchedulingStatus(mSelectStatusDialog.value());
        // Recording the request lets onResult accept only the reply to this call.
        mCountReq = schedulingReq;
        Cheoa.getSession().countScheduling(schedulingReq, this);
    }

    /**
     * The latest list and count requests; replies to earlier ones are ignored.
     */
    private RequestWork mListReq, mCountReq;

    protected ListSchedulingReq newScheduling() {
        ListSchedulingReq listSchedulingReq = new ListSchedulingReq();
        // The list always starts at offset 0 with length -1. setData then turns off loading more,
        // and this class never asks for a further page.
        listSchedulingReq.setOffset(0);
        listSchedulingReq.setLength(-1);
        String ymd = getYmd();
        // From and to dates are the same, so the request covers only the selected tab's day.
        // onResult compares the reply's from date with the selected tab.
        listSchedulingReq.setFromDate(ymd);
        listSchedulingReq.setToDate(ymd);
        listSchedulingReq.setSchedulingStatus(mSelectStatusDialog.value());
        mListReq = listSchedulingReq;
        return listSchedulingReq;
    }

    private void onSetCount(int count) {
        // Builds the count text and passes the count's string and a color to
        // StringUtils.getTextHeight.
        mCount.setText(StringUtils.getTextHeight(getString(R.string.text_scheduling_task_count, count), String.valueOf(count), ContextCompat.getColor(this, R.color.color_2da0f0)));
    }

    private void onSetTabDate(Calendar calendar) {
        // The listener is removed first so that clearing and adding tabs does not reload. Adding
        // the first tab selects it automatically, and that selection must not send a request.
        mTabLayout.removeOnTabSelectedListener(this);
        mTabLayout.removeAllTabs();
        // Moves the passed calendar back one day, then forward one day per tab, so the tabs cover
        // day D-1 to D+3 and the calendar ends on D+3. Callers pass a Calendar they do not reuse.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        // Posted so the selection runs after the new tabs are laid out. Selecting tab 1 (day D)
        // with the listener attached fires onTabSelected, which reloads for that day.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tabSite = mTabLayout.getTabAt(1);
                if (tabSite != null) {
                    mTabLayout.addOnTabSelectedListener(SchedulingTaskActivity.this);
                    tabSite.select();
                }
            }
        });
    }

    private TabLayout.Tab onCreateTab(Calendar calendar) {
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(R.layout.tab_date);
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabWeek = customView.findViewById(R.id.tab_week);
            TextView tabDate = customView.findViewById(R.id.tab_day);
            int year = calendar.get(Calendar.YEAR);
            int selectMonth = calendar.get(Calendar.MONTH);
            int selectDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (mCalendar.get(Calendar.YEAR) == year && mCalendar.get(Calendar.MONTH) == selectMonth && mCalendar.get(Calendar.DAY_OF_MONTH) == selectDay) {
                tabWeek.setText(R.string.today);
            } else {
                int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK counts from 1 for Sunday, so Sunday maps to index 0.
                tabWeek.setText(mWeeks[dayWeek - 1]);
            }
            // Calendar months start at 0, so month index 2 becomes 3, shown as "03". Days below 10
            // get the same zero padding. The tag is built from this 1-based month.
            selectMonth = selectMonth + 1;
            tabDate.setText(getString(R.string.text_mm_dd, selectMonth < 10 ? "0" + selectMonth : String.valueOf(selectMonth), selectDay < 10 ? "0" + selectDay : String.valueOf(selectDay)));
            customView.setTag(DateUtil.getYYYMMDDForStr(year, selectMonth, selectDay));
        }
        return tab;
    }

    protected String getYmd() {
        // Returns the selected tab's date tag, or null if no tab or custom view is found.
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tab != null && tab.getCustomView() != null) {
            return (String) tab.getCustomView().getTag();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scheduling_status_value:
                mSelectStatusDialog.show(getSupportFragmentManager(), "status");
                break;
            case R.id.select_date:
                // The calendar dialog is created once and reused; each time it opens, it is set to
                // the currently selected tab's date.
                if (mSelectCalendar == null) {
                    mSelectCalendar = CalendarDialog.newInstance(this, false).setMoveCalendar(mCalendar);
                    mSelectCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int selectYear, int selectMonth, int selectDay) {
                            super.onSelectDate(selectYear, selectMonth, selectDay);
                            mSelectCalendar.dismiss();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(selectYear, selectMonth, selectDay);
                            // The picked day becomes tab 1 of a new set of tabs, and selecting
                            // that tab reloads the list.
                            onSetTabDate(calendar);
                        }
                    });
                }

                String ymd = getYmd();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtil.getLongTime(ymd));
                mSelectCalendar.setSelectDay(calendar);
                mSelectCalendar.show(getSupportFragmentManager(), "calendar");
                break;
            case R.id.search:
                // This case is reached only when isSearch() is false, because that is the only
                // case in which the listener is set. The search screen receives the selected date.
                startActivity(new Intent(this, SchedulingTaskSearchActivity.class).putExtra(SchedulingTaskSearchActivity.class.getSimpleName(), getYmd()));
                break;
        }

    }

    protected void restData() {
        // The list is cleared before the request, so it stays empty until a reply passes the
        // checks in onResult.
        mAdapter.clear();
        // The progress dialog is shown only while the search text is empty.
        if (TextUtils.isEmpty(mSearch.getText().toString())) {
            showProgressLoading(false, false);
        }
        requestData();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        restData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.scheduling_task:
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_TYPE);
                break;
            case R.id.scheduling_driver:
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_DRIVER_TYPE);
                break;
            case R.id.scheduling_vehicle:
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_VEHICLE_TYPE);
                break;
            case R.id.scheduling_cargo:
                mSearch.setHint(R.string.hint_search_cargo_task);
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO);
                mSelectStatusDialog.resetData(getStatusParams());
                setStatus();
                break;
            case R.id.scheduling_goods:
                mSearch.setHint(R.string.hint_search_cargo_goods);
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO_GOODS);
                mSelectStatusDialog.resetData(getStatusParams());
                setStatus();
                break;
            case R.id.scheduling_order:
                mSearch.setHint(R.string.hint_search_cargo_order);
                mAdapter.setSchedulingItemType(SchedulingTaskAdapter.SCHEDULING_CARGO_ORDER);
                mSelectStatusDialog.resetData(getStatusParams());
                setStatus();
                break;
        }
        // Any checked change reloads, including ids not matched above.
        restData();
    }

    private void setData(List<OpenScheduling> schedulings) {
        mAdapter.setNewData(schedulings);
        setMore(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result carries a time, the tabs are rebuilt around that date, and the tab
        // selection reloads the list. With no data the list reloads for the current day. Data
        // without a time causes no reload here.
        if (resultCode == Constants.ReloadCode) {
            if (data != null) {
                String reserveTime = data.getStringExtra(SchedulingTaskAddActivity.class.getSimpleName());
                if (!TextUtils.isEmpty(reserveTime)) {
                    // 强制刷新到任务的日期
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateUtil.getLongTime(reserveTime));
                    onSetTabDate(calendar);
                }
            } else {
                restData();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling scheduling = mAdapter.getItem(position);
        if (scheduling != null) {
            // Only the plain task grouping opens a detail screen; rows in other groupings ignore
            // clicks.
            switch (mAdapter.getSchedulingItemType()) {
                case SchedulingTaskAdapter.SCHEDULING_TYPE:
                    startActivityForResult(new Intent(this, SchedulingTaskDetailActivity.class).putExtra(SchedulingTaskDetailActivity.class.getSimpleName(), scheduling.getId()), 0);
                    break;
            }
        }
    }


    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListSchedulingResp) {
                // The request is cast to ListSchedulingReq; newScheduling builds every list
                // request sent in this class.
                String date = ((ListSchedulingReq) request).getFromDate();
                // A list response for a date other than the selected tab, or to an earlier
                // request, is ignored. This stops a slow reply for an earlier tab or status from
                // replacing the current list.
                if (date.equals(getYmd()) && request == mListReq) {
                    setData(((ListSchedulingResp) response).getData());
                    mAdapter.setDate(date);
                }
            } else if (request instanceof SetGrabingReq
                    || request instanceof UpdateStatusReq) {
                // 刷新
                restData();
            } else if (response instanceof CountSchedulingResp && request == mCountReq) {
                // The count is shown only if the reply is to the latest count request, for the
                // same reason as the list check above.
                onSetCount(((CountSchedulingResp) response).getData());
            } else if (response instanceof GetSharePathResp) {
                OpenShare openShare = ((GetSharePathResp) response).getData();
                ShareWxFactory.getInstance(this).shareWxAppOrderDetail(openShare.getPath(), openShare.getTitle());
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open calendar dialog; only a second press leaves the screen.
        if (mSelectCalendar != null && mSelectCalendar.isShow()) {
            mSelectCalendar.dismiss();
            return;
        }
        MainActivity.launcherNeedMainActivity(this);
        super.onBackPressed();
    }

    protected boolean isSearch() {
        // Subclasses return true to keep the search field editable instead of opening the search
        // screen.
        return false;
    }
}
