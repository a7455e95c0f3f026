/*
 * Builds the home screen from a two-level menu: each top-level menu is a titled row whose
 * sub-menus fill a four-column grid. The grid's adapter is created on a row view's first bind and
 * reused when that view is recycled, so later binds only swap its data. A tap on a sub-menu passes
 * its url to screenOf, which maps known urls to an Intent; an unknown url shows a toast instead of
 * opening a screen. iconOf picks local art for sub-menus whose icon is not a web address.
 */
package com.pingan.admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pingan.admin.R;
import com.pingan.admin.activity.ApprovalActivity;
import com.pingan.admin.activity.BroadcastSmsActivity;
import com.pingan.admin.activity.ComeOnActivity;
import com.pingan.admin.activity.CustomerActivity;
import com.pingan.admin.activity.CustomerHighActivity;
import com.pingan.admin.activity.DriverActivity;
import com.pingan.admin.activity.ExpenseReportActivity;
import com.pingan.admin.activity.LeaveReportActivity;
import com.pingan.admin.activity.MaintenanceReportActivity;
import com.pingan.admin.activity.OBDReportActivity;
import com.pingan.admin.activity.OilCardActivity;
import com.pingan.admin.activity.RemindActivity;
import com.pingan.admin.activity.SchOrderActivity;
import com.pingan.admin.activity.SchedulingReportActivity;
import com.pingan.admin.activity.ShareWxAppActivity;
import com.pingan.admin.activity.TravelReportActivity;
import com.pingan.admin.activity.VehicleActivity;
import com.pingan.admin.activity.ViolationActivity;
import com.pingan.admin.activity.ViolationReportActivity;
import com.work.api.open.model.client.OpenMenu;
import com.work.util.ToastUtil;
import com.workstation.factory.ImageHelper;

import java.util.List;

/**
 * Home menu: one row per menu group, its sub-menus in a grid of four. A sub-menu's url names the
 * screen it opens (see screenOf); the approval urls contain "leave", "maintenance", "cost" and
 * "vehicle", which HomeFragment matches to give them their pending counts, so no other url may
 * contain those words.
 */
public class HomeHighAdapter extends BaseQuickAdapter<OpenMenu, BaseViewHolder> {

    public HomeHighAdapter(List<OpenMenu> data) {
        super(R.layout.adapter_home_high, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenMenu item) {
        helper.setText(R.id.name, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            // Set only on the row view's first bind; a recycled row already has its four-column
            // grid.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        }
        // The grid adapter is kept on the recycled row and only gets the new sub-menus.
        SubMenuAdapter adapter = (SubMenuAdapter) recyclerView.getAdapter();
        // A null adapter means this row view is new. The listener reads the menu from the adapter
        // it is given, not from item, so it stays correct after setNewData gives the grid another
        // group's sub-menus.
        if (adapter == null) {
            adapter = new SubMenuAdapter(item.getSubMenus());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A null item ends the tap without opening anything.
                    OpenMenu menu = (OpenMenu) adapter.getItem(position);
                    if (menu == null) return;
                    Intent intent = screenOf(view.getContext(), menu.getUrl());
                    // A null intent means screenOf does not know the url, and that includes an
                    // empty or null url.
                    if (intent == null) {
                        ToastUtil.info(view.getContext(), R.string.toast_menu_not_open);
                    } else {
                        view.getContext().startActivity(intent);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Replaces the grid's data on a recycled row; the existing click listener still works
            // because it looks items up by position.
            adapter.setNewData(item.getSubMenus());
        }
    }

    /**
     * The screen of a menu url, or null for an unknown url.
     */
    static Intent screenOf(Context context, String url) {
        // Null and empty urls are rejected first, because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(url)) return null;
        // Urls must match exactly, case included, so "fleet/car/" or "Fleet/car" falls to default.
        // The four approval urls open the same screen, each in a different mode.
        switch (url) {
            case "approval/vehicle":
                return ApprovalActivity.intentOf(context, ApprovalActivity.VEHICLE);
            case "approval/leave":
                return ApprovalActivity.intentOf(context, ApprovalActivity.LEAVE);
            case "approval/maintenance":
                return ApprovalActivity.intentOf(context, ApprovalActivity.MAINTENANCE);
            case "approval/cost":
                return ApprovalActivity.intentOf(context, ApprovalActivity.COST);
            case "fleet/car":
                return new Intent(context, VehicleActivity.class);
            case "fleet/driver":
                return new Intent(context, DriverActivity.class);
            case "fleet/customer":
                return new Intent(context, CustomerActivity.class);
            case "fleet/customer_group":
                return new Intent(context, CustomerHighActivity.class);
            case "fleet/oil_card":
                return new Intent(context, OilCardActivity.class);
            case "fleet/remind":
                return new Intent(context, RemindActivity.class);
            case "fleet/violation":
                return new Intent(context, ViolationActivity.class);
            case "service/broadcast_sms":
                return new Intent(context, BroadcastSmsActivity.class);
            case "service/come_on":
                return new Intent(context, ComeOnActivity.class);
            case "service/share_applet":
                return new Intent(context, ShareWxAppActivity.class);
            case "report/expense":
                return new Intent(context, ExpenseReportActivity.class);
            case "report/absence":
                return new Intent(context, LeaveReportActivity.class);
            case "report/repair":
                return new Intent(context, MaintenanceReportActivity.class);
            case "report/obd":
                return new Intent(context, OBDReportActivity.class);
            case "report/travel":
                return new Intent(context, TravelReportActivity.class);
            case "report/scheduling":
                return new Intent(context, SchedulingReportActivity.class);
            case "report/violation":
                return new Intent(context, ViolationReportActivity.class);
            case "report/sch_order":
                return new Intent(context, SchOrderActivity.class);
            // An unknown url returns null so that the caller shows the not-open toast instead of
            // starting a screen.
            default:
                return null;
        }
    }

    /**
     * Art shown for a sub-menu whose icon is not a web address.
     */
    private static int iconOf(String url) {
        // A null url gets the launcher icon, which also keeps the startsWith calls below from
        // running on null.
        if (url == null) return R.mipmap.ic_launcher;
        // The prefix checks run before the switch, so every approval/ url gets the approval art
        // and every report/ url the report art, whether screenOf knows the url or not.
        if (url.startsWith("approval/")) return R.mipmap.shenpi_pizhun;
        if (url.startsWith("report/")) return R.mipmap.type_leixing_s;
        // Fleet and service urls with no art listed here, such as fleet/oil_card, get the launcher
        // icon from default.
        switch (url) {
            case "fleet/car":
                return R.mipmap.type_cheliang_s;
            case "fleet/driver":
                return R.mipmap.type_driver_s;
            case "fleet/customer":
                return R.mipmap.type_kehu_s;
            case "fleet/customer_group":
                return R.mipmap.tongji_danwei;
            case "fleet/violation":
                return R.mipmap.icon_violation;
            case "service/broadcast_sms":
                return R.mipmap.my_sms;
            default:
                return R.mipmap.ic_launcher;
        }
    }

    /**
     * One sub-menu: icon, name and a badge with its count when above 0.
     */
    private static class SubMenuAdapter extends BaseQuickAdapter<OpenMenu, BaseViewHolder> {

        SubMenuAdapter(List<OpenMenu> data) {
            super(R.layout.adapter_home_menu, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OpenMenu item) {
            helper.setText(R.id.name, item.getName());
            SimpleDraweeView icon = helper.getView(R.id.icon);
            String iconUrl = item.getIcon();
            // Only icons that start with "http" (https included) load from the network. Anything
            // else, empty or not, shows the local art chosen from the sub-menu's url.
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
                ImageHelper.getInstance().loadImageWork(icon, iconUrl);
            } else {
                icon.setImageResource(iconOf(item.getUrl()));
            }
            TextView count = helper.getView(R.id.count);
            // A count of 0 or less hides the badge; its text is still set but not seen.
            count.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped, so 150 shows "99+" and 99 shows "99".
            count.setText(item.getCount() > 99 ? "99+" : String.valueOf(item.getCount()));
        }
    }
}
