/*
 * Lets the user pick a vehicle for a scheduling period and returns it to the caller.
 * launcherScheduling puts the period's dates, times and order type into the intent, and onInitView
 * shows them in a header placed inside the search layout. requestListData either asks the server
 * for the period's vehicles, cached in mVehicles on success, or filters that cache by keyword on a
 * background task. Tapping a vehicle puts it in the result intent and finishes the screen.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.SchedulingVehicleAdapter;
import com.pingan.admin.task.SearchModelTask;
import com.pingan.admin.utils.DateUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListVehicleBySchedulingReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择调度车辆
 */
public class SchedulingVehicleActivity extends StickyRecyclerActivity<OpenVehicle, SchedulingVehicleAdapter> {
    /**
     * Full copy of the last server list, null until the first success. Filtering always starts
     * from it, so a shorter keyword widens the results again.
     */
    private List<OpenVehicle> mVehicles;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        LinearLayout layout = findViewById(R.id.search_layout);
        // Inflated with attachToRoot false so addView below can insert it at index 1, after the
        // layout's first child.
        View header = LayoutInflater.from(this).inflate(R.layout.header_scheduling_driver_date, layout, false);
        ((LinearLayout) header.findViewById(R.id.container)).setGravity(Gravity.CENTER);
        TextView type = header.findViewById(R.id.order_type);
        TextView startDate = header.findViewById(R.id.s_date);
        TextView endDate = header.findViewById(R.id.e_date);
        header.findViewById(R.id.conflict_layout).setVisibility(View.VISIBLE);
        layout.addView(header, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        String s_date = getIntent().getStringExtra("s_date");
        String s_time = getIntent().getStringExtra("s_time");
        String e_date = getIntent().getStringExtra("e_date");
        String e_time = getIntent().getStringExtra("e_time");
        String orderType = getIntent().getStringExtra("orderType");
        StringBuilder s_sb = new StringBuilder();
        // The start time is always appended after the month-day, but the end time only when
        // non-empty, so a period without an end time shows just the end day.
        s_sb.append(DateUtil.getMM_dd(s_date)).append(" ").append(s_time);
        startDate.setText(s_sb);
        StringBuilder e_sb = new StringBuilder();
        e_sb.append(DateUtil.getMM_dd(e_date));
        if (!TextUtils.isEmpty(e_time)) e_sb.append(" ").append(e_time);
        endDate.setText(e_sb);
        // With no order type passed, its view is hidden rather than left blank.
        if (TextUtils.isEmpty(orderType)) type.setVisibility(View.GONE);
        else type.setText(orderType);
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    protected int getResCount() {
        return R.string.text_vehicle_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_driver_search;
    }

    @Override
    protected void requestListData(String keyWords) {
        super.requestListData(keyWords);
        // Local filtering needs both a keyword and a cached list. A keyword typed before the first
        // response falls through to the server request, which does not send the keyword.
        if (!TextUtils.isEmpty(keyWords) && mVehicles != null) {
            new SearchModelTask<OpenVehicle>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                @Override
                public List<OpenVehicle> doInBackground(List<OpenVehicle> data, String params) {
                    List<OpenVehicle> tmp = new ArrayList<>();
                    for (OpenVehicle openVehicle : mVehicles) {
                        if (openVehicle.getPlateNo().contains(params) ||
                                !TextUtils.isEmpty(openVehicle.getPy()) && openVehicle.getPy().contains(params)
                                || !TextUtils.isEmpty(openVehicle.getDriverName()) && openVehicle.getDriverName().contains(params) ||
                                !TextUtils.isEmpty(openVehicle.getDriverPhone()) && openVehicle.getDriverPhone().contains(params))
                            tmp.add(openVehicle);
                    }
                    return tmp;
                }

                @Override
                public void onPostExecute(BaseQuickAdapter<OpenVehicle, BaseViewHolder> adapter, List<OpenVehicle> list) {
                    super.onPostExecute(adapter, list);
                    // Shows only the filtered list; mVehicles itself is left unchanged.
                    setNewData(list);
                }
            }).execute(keyWords);
        } else {
            // The server query is built only from the intent's dates and times.
            ListVehicleBySchedulingReq query = new ListVehicleBySchedulingReq();
            query.setFromDate(getIntent().getStringExtra("s_date"));
            query.setFromTime(getIntent().getStringExtra("s_time"));
            query.setToDate(getIntent().getStringExtra("e_date"));
            query.setToTime(getIntent().getStringExtra("e_time"));
            Cheoa.getSession().listVehicleByScheduling(query, this);
        }
    }

    @Override
    protected SchedulingVehicleAdapter getAdapter() {
        return new SchedulingVehicleAdapter(null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListVehicleResp) {
                List<OpenVehicle> openVehicles = ((ListVehicleResp) response).getData();
                // The ArrayList copy keeps the cache separate from the list handed to the adapter.
                mVehicles = new ArrayList<>(openVehicles);
                setNewData(openVehicles);
                // The whole vehicle list comes in one response, so there is no load-more.
                setMore(false);
            }
        } else {
            ToastUtil.warning(this,response.getMessage());
        }
    }

    @Override
    public View onCustomTitleRight(TextView title) {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        OpenVehicle openVehicle = mAdapter.getItem(position);
        if (openVehicle != null) {
            Intent intent = new Intent();
            // The vehicle travels as an intent extra under this class's simple name, so the caller
            // reads it back with that key.
            intent.putExtra(SchedulingVehicleActivity.class.getSimpleName(), openVehicle);
            // The result code is RESULT_CANCELED even when a vehicle is returned, so a caller must
            // look for the extra rather than test for RESULT_OK.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * 启动页
     */
    public static void launcherScheduling(BaseActivity context, String s_date, String s_time, String e_date, String e_time, String orderType, int requestCode) {
        // These extra keys must match the ones read in onInitView and requestListData.
        Intent intent = new Intent(context, SchedulingVehicleActivity.class);
        intent.putExtra("s_date", s_date);
        intent.putExtra("s_time", s_time);
        intent.putExtra("e_date", e_date);
        intent.putExtra("e_time", e_time);
        intent.putExtra("orderType", orderType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key only hides the keyboard; returning false keeps the default editor
        // handling.
        KeyboardUtils.hideSoftInput(this);
        return false;
    }
}
