/*
 * Settings screen listing MenuParam entries with a logout footer below them. A tapped entry either
 * starts an update check, opens its intent, or shows its dialog fragment. The update check's reply
 * arrives in onResult, which compares the installed version code with the server's. Divider
 * heights come from dividerSize through the decoration's size provider.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.UserAdapter;
import com.pingan.admin.dialog.LogoutDialog;
import com.pingan.admin.dialog.UpdateAppDialog;
import com.pingan.admin.model.MenuParam;
import com.pull.refresh.divider.FlexibleDividerDecoration;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.client.OpenLatestApp;
import com.work.util.AppUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设置
 */
public class SettingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        FlexibleDividerDecoration.SizeProvider,
        View.OnClickListener {
    /**
     * The menu entries; dividerSize and onItemClick both depend on their order.
     */
    private UserAdapter mAdapter;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setBackgroundColorResId(R.color.background_color);
        List<MenuParam> list = new ArrayList<>();
        // The feedback entry carries an intent. The version entry is added only when app info can
        // be read, and it carries display text instead of an intent.
        list.add(new MenuParam(R.string.label_feedback, new Intent(this, FeedbackActivity.class)));
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
        if (appInfo != null) {
            list.add(new MenuParam(R.string.label_current_version, getString(R.string.text_version_v, appInfo.getVersionName())));
        }
        mAdapter = new UserAdapter(list);
        // Inflated with no parent, so the footer layout's root layout parameters are not applied
        // here.
        View footview = LayoutInflater.from(this).inflate(R.layout.footer_user_logout, null);
        footview.findViewById(R.id.logout).setOnClickListener(this);
        mAdapter.addFooterView(footview);
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setAdapter(mAdapter);
        // Dividers take the background colour, so they read as gaps whose heights dividerSize
        // chooses per position.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeProvider(this).colorResId(R.color.background_color).build());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MenuParam item = mAdapter.getItem(position);
        if (item != null) {
            // The version row is recognised by its title resource and only starts the server
            // check; it never reaches the intent branch.
            if (item.getTitle() == R.string.label_current_version) {//获取最新
                Cheoa.getSession().getLatestApp(this);
                return;
            }
            if (item.getIntent() != null) {
                // The about entry opens the about web page through WebActivity rather than
                // starting its stored intent.
                if (item.getTitle() == R.string.label_about) WebActivity.launcherWeb(this, R.string.label_about, R.string.about_web);
                else
                    startActivity(item.getIntent());
            } else {
                // An entry with neither an intent nor a DialogFragment does nothing when tapped.
                Fragment fragment = item.getFragment();
                if (fragment != null && fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(getSupportFragmentManager(), "share_app");
                }
            }
        }
    }

    @Override
    public boolean isPullUpLoad() {
        return false;
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Positions 1 and 2 get 10dp dividers and all others 1dp; at a density of 2.0 that is
        // about 20 px against 2 px.
        if (position == 1 || position == 2) {
            return SizeUtils.dp2px(this, 10f);
        }
        return SizeUtils.dp2px(this, 1f);
    }

    /**
     * 退出
     */
    private LogoutDialog mLogout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                // Created once with this activity attached, then reused on later taps.
                if (mLogout == null) {
                    mLogout = new LogoutDialog();
                    mLogout.setActivity(this);
                }
                mLogout.show(getSupportFragmentManager(), "logout_app");
                break;
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetLatestAppResp) {
                OpenLatestApp openLatestApp = ((GetLatestAppResp) response).getData();
                // The installed app info is read again here; if it is null, neither the toast nor
                // the dialog appears.
                AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
                // The up-to-date toast appears when the installed version code is equal to or
                // newer than the server's; a newer server version shows the update dialog.
                if (appInfo != null && appInfo.getVersionCode() >= openLatestApp.getCode())
                    ToastUtil.success(this, R.string.toast_app_version_up);
                else if (appInfo != null) new UpdateAppDialog().setLatestApp(openLatestApp).show(getSupportFragmentManager(), "update_app");
            }
        } else {
            // Failures of any request show the server message as a warning toast.
            ToastUtil.warning(this, response.getMessage());
        }
    }
}
