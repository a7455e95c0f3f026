/*
 * Holds the host activity for pull-to-refresh fragments and forwards login user, user store and
 * login checks to it. The reference is set on attach, again in onInitView, or through setActivity.
 * The soft keyboard is hidden whenever the fragment stops.
 */
package com.pingan.admin.fragment;

import android.content.Context;

import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.work.util.KeyboardUtils;
import com.workstation.db.UserDao;
import com.workstation.db.model.User;
import com.workstation.fragment.PullToRefreshFragment;

public abstract class BaseFragment extends PullToRefreshFragment {

    protected BaseActivity mActivity;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here before any view setup, so subclasses can use mActivity in onInitView.
        mActivity = (BaseActivity) context;
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public User getUser() {
        return mActivity.getLoginUser();
    }

    public UserDao getUserDao() {
        return mActivity.getUserDao();
    }

    public boolean isLogin() {
        return isLogin(BaseActivity.LoginTips.normal);
    }

    public boolean isLogin(BaseActivity.LoginTips loginTips) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Reads getActivity instead of the cached field, so a detached fragment gets false rather
        // than a failure.
        return activity == null ? false : activity.isLogin(loginTips);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the soft keyboard so it does not stay open over the next screen.
        KeyboardUtils.hideSoftInput(mActivity);
    }

    public CharSequence getTitle() {
        // Null while no activity is held; otherwise always the app name.
        return mActivity == null ? null : getString(R.string.app_name);
    }

}
