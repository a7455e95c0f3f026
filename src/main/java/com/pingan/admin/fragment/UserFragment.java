/*
 * Builds the user tab: a header with nickname and company, and a fixed menu list whose first two
 * rows show the SMS and violation balances. onInitView creates the rows, and onInitValue fills
 * them from the stored user. onResume requests a fresh token, and its reply replaces the stored
 * user and refreshes both balances. Rows open an activity, a dialog fragment or a web page; the
 * referral row fetches its value once before showing a dialog.
 */
package com.pingan.admin.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.ReferralActivity;
import com.pingan.admin.activity.SettingActivity;
import com.pingan.admin.activity.UserSmsActivity;
import com.pingan.admin.activity.UserViolationActivity;
import com.pingan.admin.activity.WebActivity;
import com.pingan.admin.adapter.UserAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.ReferralDialog;
import com.pingan.admin.factory.ShareWxFactory;
import com.pingan.admin.model.MenuParam;
import com.pull.refresh.divider.FlexibleDividerDecoration;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetReferralResp;
import com.work.api.open.model.UpdateTokenResp;
import com.work.util.SizeUtils;
import com.workstation.db.UserDao;
import com.workstation.db.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, FlexibleDividerDecoration.SizeProvider {

    private TextView mNickname, mCompany;
    private UserAdapter mAdapter;
    /**
     * Created on the first referral click and then reused, so the value it holds serves as a cache
     * across clicks.
     */
    private ReferralDialog mReferralDialog;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mNickname = findViewById(R.id.nickname);
        mCompany = findViewById(R.id.company);
        RecyclerView recyclerView = findViewById(R.id.user_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Code relies on the row order: index 0 receives the SMS balance, index 1 receives the
        // violation balance, and dividerSize puts the wide gap at position 1. Reordering the rows
        // changes all three.
        List<MenuParam> menuParams = new ArrayList<>();
        menuParams.add(new MenuParam(R.mipmap.my_sms, R.string.label_user_sms, new Intent(mActivity, UserSmsActivity.class)));
        menuParams.add(new MenuParam(R.mipmap.my_violation, R.string.label_user_violation, new Intent(mActivity, UserViolationActivity.class)));
        // This intent is never started; onItemClick sends this title to launcherWeb with the help
        // page instead.
        menuParams.add(new MenuParam(R.string.label_operation, new Intent(mActivity, WebActivity.class)));
        menuParams.add(new MenuParam(R.string.label_referral, new Intent(mActivity, ReferralActivity.class)));
        // One ShareAppFragment instance stays in the row and is shown again on each click.
        menuParams.add(new MenuParam(R.string.label_share, new ShareAppFragment()));
        menuParams.add(new MenuParam(R.mipmap.my_setting, R.string.label_setting, new Intent(mActivity, SettingActivity.class)));
        recyclerView.setAdapter(mAdapter = new UserAdapter(menuParams));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .sizeProvider(this)
                .colorResId(R.color.background_color)
                .build());
        mAdapter.setOnItemClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Shows the stored user at once; the token reply overwrites it later.
        onSetUser();
    }

    private void onSetUser(){
        User user = getUser();
        mNickname.setText(user.getNickname());
        mCompany.setText(user.getCompany());
        MenuParam menuParam = mAdapter.getItem(0);
        if(menuParam != null){
            menuParam.setValue(user.getSmsBalance());
            mAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.setting) {
            // An empty moduleRead shows no dialog; a non-empty one must parse as an integer.
            // Example: "1024" (bit 0x400 set) shows nothing, while "1" shows the super-manager
            // notice with only a confirm button.
            final String moduleRead = getUser().getModuleRead();
            if (!TextUtils.isEmpty(moduleRead)) {
                int modulePermission = Integer.parseInt(moduleRead);
                // 0x400: 超级管理员权限位
                if ((modulePermission & 0x400) <= 0) {
                    new ConfirmDialog().setContent(R.string.toast_super_manager).setHiddenCancel(true).show(getChildFragmentManager(), "manager");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the tab resumes, the user record is refreshed from the server.
        Cheoa.getSession().updateToken(this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof UpdateTokenResp) {
                final User user = ((UpdateTokenResp) response).getData();
                final UserDao userDao = getUserDao();
                // Deleting before inserting leaves the stored user table holding only the user
                // just returned.
                userDao.deleteAll();
                userDao.insert(user);
                // onSetUser refreshes the name, company and SMS balance; the violation balance in
                // row 1 is set only here, not in onInitValue.
                onSetUser();
                MenuParam menuParam = mAdapter.getItem(1);
                if(menuParam != null){
                    menuParam.setValue(user.getWzBalance());
                    mAdapter.notifyItemChanged(1);
                }
            } else if(response instanceof GetReferralResp) {
                // Caches the fetched value in the dialog so later clicks skip the request, then
                // shows the dialog.
                mReferralDialog.setReferralVal(((GetReferralResp) response).getData());
                mReferralDialog.show(getChildFragmentManager(), "referral");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MenuParam menuParam = mAdapter.getItem(position);
        if(menuParam == null){
            return;
        }
        // Rows without an intent carry a fragment; only a DialogFragment is shown, and any other
        // fragment is ignored.
        if(menuParam.getIntent() == null){
            Fragment fragment = menuParam.getFragment();
            if(fragment == null){
                return;
            }
            if(fragment instanceof DialogFragment){
                ((DialogFragment)fragment).show(getChildFragmentManager(), "share_app");
            }
        } else {
            if(menuParam.getTitle() == R.string.label_operation){
                WebActivity.launcherWeb(mActivity, R.string.label_operation, R.string.cheoa_help_web);
            } else if(menuParam.getTitle() == R.string.label_referral){ //推荐有礼
                if(mReferralDialog == null) {
                    mReferralDialog = new ReferralDialog();
                }
                // An empty value means the referral has not been fetched yet. The request shows a
                // progress indicator, and the reply in onResult shows the dialog.
                if(TextUtils.isEmpty(mReferralDialog.getReferralVal())){
                    showProgressLoading(false, false);
                    Cheoa.getSession().getReferral(this);
                } else {
                    mReferralDialog.show(getChildFragmentManager(), "referral");
                }
            } else if(menuParam.getTitle() == R.string.label_share_admin_app) {//分享管理版
                ShareWxFactory.getInstance(getContext()).shareWxWeb(getResources().getString(R.string.share_wx_manager_page), getResources().getString(R.string.share_wx_manager_desc), R.mipmap.ic_launcher);
            } else if(menuParam.getTitle() == R.string.label_share_driver_app) {//分享司机版
                ShareWxFactory.getInstance(getContext()).shareWxWeb(getResources().getString(R.string.share_wx_driver_page), getResources().getString(R.string.share_wx_driver_desc), R.mipmap.ic_launcher_driver);
            }
            else {
                startActivity(menuParam.getIntent());
            }
        }
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The divider at position 1, below the violation row, is a 10dp gap; every other divider
        // is 1dp.
        if (position == 1) {
            return SizeUtils.dp2px(mActivity, 10);
        } else {
            return SizeUtils.dp2px(mActivity, 1);
        }
    }
}
