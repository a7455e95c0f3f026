/*
 * Builds the approval screen for the kind named in the intent. A TabPageAdapter gets two fragments
 * of that kind, pending first and handled second, and backs a ViewPager tied to the TabLayout. The
 * page listener reacts only to the second tab, and the pending fragment's argument Bundle carries
 * the flag between the two lists. intentOf writes the kind under the same key that onInitView
 * reads it from.
 */
package com.pingan.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pingan.admin.R;
import com.pingan.admin.adapter.TabPageAdapter;
import com.pingan.admin.fragment.ApprovalCostFragment;
import com.pingan.admin.fragment.ApprovalLeaveFragment;
import com.pingan.admin.fragment.ApprovalMaintenanceFragment;
import com.pingan.admin.fragment.ApprovalVehicleFragment;
import com.pingan.admin.fragment.BaseFragment;

/**
 * One kind of approval in two tabs: pending (status 1) and handled (status 12, agreed 4 or
 * vetoed 8). The handled tab reloads when shown after the pending tab approved or vetoed.
 */
public class ApprovalActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String VEHICLE = "vehicle";
    public static final String LEAVE = "leave";
    public static final String MAINTENANCE = "maintenance";
    public static final String COST = "cost";
    private static final int STATUS_PENDING = 1;
    /**
     * The two bits combine to 12, so one handled list asks for both outcomes at once.
     */
    private static final int STATUS_HANDLED = 4 | 8;

    private TabPageAdapter mAdapter;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        ViewPager pager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mAdapter = new TabPageAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.approval_tab));
        // Key is the class's simple name, the same one intentOf writes under.
        String kind = getIntent().getStringExtra(ApprovalActivity.class.getSimpleName());
        if (LEAVE.equals(kind)) {
            setTitleName(R.string.title_approval_leave);
            mAdapter.addData(ApprovalLeaveFragment.newFragment(STATUS_PENDING));
            mAdapter.addData(ApprovalLeaveFragment.newFragment(STATUS_HANDLED));
        } else if (MAINTENANCE.equals(kind)) {
            setTitleName(R.string.title_approval_maintenance);
            mAdapter.addData(ApprovalMaintenanceFragment.newFragment(STATUS_PENDING));
            mAdapter.addData(ApprovalMaintenanceFragment.newFragment(STATUS_HANDLED));
        } else if (COST.equals(kind)) {
            setTitleName(R.string.title_approval_cost);
            mAdapter.addData(ApprovalCostFragment.newFragment(STATUS_PENDING));
            mAdapter.addData(ApprovalCostFragment.newFragment(STATUS_HANDLED));
        } else {
            setTitleName(R.string.title_approval_vehicle);
            mAdapter.addData(ApprovalVehicleFragment.newFragment(STATUS_PENDING));
            mAdapter.addData(ApprovalVehicleFragment.newFragment(STATUS_HANDLED));
        }
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the handled tab, because the adapter received the pending fragment first.
        if (position != 1) return;
        // The pending list marks its arguments with "refresh" after a change.
        Bundle pending = mAdapter.getItem(0).getArguments();
        if (pending != null && pending.getBoolean("refresh")) {
            // Clearing the flag first makes the reload happen once per change, not on every later
            // visit to the tab.
            pending.putBoolean("refresh", false);
            BaseFragment handled = mAdapter.getItem(1);
            // When the handled fragment has no view yet, no pull refresh is started.
            if (handled.getView() != null) handled.doPullRefreshing();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The screen of one approval kind: VEHICLE, LEAVE, MAINTENANCE or COST.
     */
    public static Intent intentOf(Context context, String kind) {
        // A kind outside the four constants opens the vehicle approvals.
        return new Intent(context, ApprovalActivity.class).putExtra(ApprovalActivity.class.getSimpleName(), kind);
    }
}
