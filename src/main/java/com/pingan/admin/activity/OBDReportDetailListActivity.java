/*
 * Lists the detail rows of one report entry without any network call. The rows arrive serialized
 * in the launching intent and go straight to the adapter, with pull-down refresh and load-more
 * turned off. Tapping a row opens the OBD detail screen for that row's device, titled with its
 * plate number.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.admin.adapter.OBDDetailReportAdapter;
import com.work.api.open.model.client.OpenTravelReport;
import com.work.util.SizeUtils;

import java.io.Serializable;
import java.util.List;

public class OBDReportDetailListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private static final String TITLE = "title";

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The key is this class's simple name, as written by launcherOBDDetail.
        List<OpenTravelReport> obdReports = (List<OpenTravelReport>) getIntent().getSerializableExtra(OBDReportDetailListActivity.class.getSimpleName());
        RecyclerView mView = getRecyclerView();
        OBDDetailReportAdapter adapter = new OBDDetailReportAdapter(obdReports);
        mView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // This cast requires the refresh view to sit in a LinearLayout, and it adds a 10dp top
        // margin.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) getPullToRefreshBase().getLayoutParams();
        p.setMargins(0, SizeUtils.dp2px(this, 10), 0, 0);
        // Every row is already present, so load-more is off.
        setMore(false);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(getIntent().getStringExtra(TITLE));
    }

    @Override
    public boolean isPullDownLoad() {
        // Pull-down refresh is off because there is nothing to reload.
        return false;
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    public static void launcherOBDDetail(BaseActivity activity, List<OpenTravelReport> reports, String title) {
        Intent intent = new Intent(activity, OBDReportDetailListActivity.class);
        intent.putExtra(TITLE, title);
        // The cast requires the given list to be Serializable, such as an ArrayList; any other
        // list type throws ClassCastException here.
        intent.putExtra(OBDReportDetailListActivity.class.getSimpleName(), (Serializable) reports);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenTravelReport r = (OpenTravelReport) adapter.getItem(position);
        if (r != null) {
            OBDReportDetailActivity.launcherOBDDetail(this, r.getImei(), r.getPlateNo(), r.getEndTime());
        }
    }
}
