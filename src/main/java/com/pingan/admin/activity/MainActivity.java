/*
 * Hosts three tabs, HomeFragment, MapManagerFragment and UserFragment, in a ViewPager that is kept
 * in step with a BottomNavigationBar. Tab taps and page swipes both call updateFragment, which
 * starts the map fragment's handler only while index 1 is showing and removes it otherwise. Init
 * marks the application as at home, starts AMapManager and saves the logged-in phone for
 * LoginActivity to prefill. It also registers for push using the user's token as alias and
 * requests the latest app version. onDestroy stops AMapManager and clears the home flag, which
 * launcherNeedMainActivity reads to decide whether other screens must reopen this one.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.pingan.admin.CheoaApplication;
import com.pingan.admin.R;
import com.pingan.admin.adapter.TabPagerAdapter;
import com.pingan.admin.dialog.UpdateAppDialog;
import com.pingan.admin.factory.AMapManager;
import com.pingan.admin.fragment.BaseFragment;
import com.pingan.admin.fragment.DiscoverFragment;
import com.pingan.admin.fragment.HomeFragment;
import com.pingan.admin.fragment.MapManagerFragment;
import com.pingan.admin.fragment.UserFragment;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.client.OpenLatestApp;
import com.work.util.AppUtils;
import com.work.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener,ViewPager.OnPageChangeListener{

    private BottomNavigationBar 						mNavigationBar;
    private ViewPager                                   mPager;
    private TabPagerAdapter                             mAdapter;
    private List<BaseFragment>                          mFragments;
    /**
     * Time of the last back press on the first tab. A second press within 2000 ms exits.
     */
    private long 										mExitTime;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mNavigationBar = findViewById(R.id.bottom_navigation_bar);
        // The order of addItem calls gives tab indices 0, 1 and 2, matching the fragment order in
        // mFragments.
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_home_s,R.string.tab_home))
                .setActiveColor(R.color.color_2da0f0);
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_jiankong_s,R.string.tab_location))
                .setActiveColor(R.color.color_2da0f0);
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_me_s,R.string.tab_user))
                .setActiveColor(R.color.color_2da0f0);
        // initialise must follow all addItem calls for the items to appear.
        mNavigationBar.initialise();
        mNavigationBar.setTabSelectedListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        CheoaApplication application = (CheoaApplication) getApplication();
        // This home flag is read by launcherNeedMainActivity and cleared in onDestroy.
        if(application != null) application.setAppHome(true);
        AMapManager.getInstance(this).onStart();
        // Saved under LoginActivity's simple name, which LoginActivity reads to prefill its phone
        // field.
        if(isLogin()) SharedUtils.putData(LoginActivity.class.getSimpleName(),getLoginUser().getPhone());
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new MapManagerFragment());
        mFragments.add(new UserFragment());
        mPager = findViewById(R.id.pager);
        mPager.addOnPageChangeListener(this);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager(),mFragments);
        mAdapter.setActivity(this);
        mPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all three fragments alive while other pages are
        // shown.
        mPager.setOffscreenPageLimit(mFragments.size());
        registerPush();
        Cheoa.getSession().getLatestApp(this);
    }

    @Override
    public void onTabSelected(int position) {
        mPager.setCurrentItem(position,true);
        updateFragment(position);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    private void updateFragment(int position){
        // Index 1 holds the MapManagerFragment added in onInitValue; this cast depends on that
        // order.
        MapManagerFragment fragment = (MapManagerFragment) mFragments.get(1);
        if(position == 1) fragment.handlerData(0L);
        else fragment.removeHandler();
    }

    public BaseFragment getCurrentFragment(){
        // Resolves the fragment from the adapter using the pager's current index.
        return mAdapter.getItem(mPager.getCurrentItem());
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AMapManager.getInstance(this).onStop();
        CheoaApplication application = (CheoaApplication) getApplication();
        if(application != null) application.setAppHome(false);
    }

    /**
     * Allows a single retry. The first enable failure clears the flag and calls registerPush
     * again; a second failure does nothing.
     */
    private boolean 							isRetry = true;
    private void registerPush(){
        final String token = getLoginUser().getToken();
        // Without a login token, push is not enabled.
        if(TextUtils.isEmpty(token)) return;
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                // After push is enabled, the token is set as the alias with alias type "Cheoa".
                mPushAgent.setAlias(token, "Cheoa",new UTrack.ICallBack(){
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
            }
            @Override
            public void onFailure(String s, String s1) {
                if(isRetry){
                    isRetry = false;
                    registerPush();
                }
            }
        });
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if(response.isSuccess()){
            if(response instanceof GetLatestAppResp){
                // Skips the update dialog when the activity is already closing.
                if(isFinishing()) return;
                OpenLatestApp latestApp = ((GetLatestAppResp) response).getData();
                AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
                // Shows the dialog only when the installed version code is lower than the latest
                // one. For example, 12 < 13 shows it, while 13 or higher does not. No dialog
                // appears if app info can't be read.
                if(appInfo != null && appInfo.getVersionCode() < latestApp.getCode())
                    new UpdateAppDialog().setLatestApp(latestApp).show(getSupportFragmentManager(),"update_app");
            }
        }
    }

    public static void launcherNeedMainActivity(BaseActivity activity){
        CheoaApplication application = (CheoaApplication) activity.getApplication();
        // A null application or an app already at home means nothing is launched.
        if(application != null ? !application.isAppHome() : false){
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the bar to the pager's current page when the activity comes back.
        if(mNavigationBar != null) mNavigationBar.selectTab(mPager.getCurrentItem(),false);
    }

    @Override
    public void onBackPressed() {
        // On the home tab, any map guide or vehicle info is dismissed first, then back must be
        // pressed twice to exit.
        if(mPager.getCurrentItem() == 0) {
            BaseFragment fragment = mFragments.get(1);
            if(fragment instanceof MapManagerFragment){
                MapManagerFragment m = (MapManagerFragment) fragment;
                m.dismissGuide();
                m.dismissVehicleInfo();
            }
            long now = System.currentTimeMillis();
            // Presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms only record the second
            // time.
            if (now - mExitTime < 2000) super.onBackPressed();
            else mExitTime = now;
        } else {
            BaseFragment fragment = mFragments.get(mPager.getCurrentItem());
            if(fragment instanceof MapManagerFragment){
                MapManagerFragment m = (MapManagerFragment) fragment;
                m.dismissGuide();
                // On the map tab, back is consumed if vehicle info was open and got dismissed.
                if(m.dismissVehicleInfo()) return;
            } else if(fragment instanceof DiscoverFragment && ((DiscoverFragment) fragment).onBack()) return;
            // Otherwise back returns to the home tab instead of leaving.
            mNavigationBar.selectTab(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes update the bar to match the new page.
        mNavigationBar.selectTab(position,false);
        updateFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Setting dark to true adds the light-status-bar flag, which gives dark icons; false clears
     * it. Below Marshmallow nothing changes.
     */
    private void setStatusBarLightMode(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            if (dark) ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(ui);
        }
    }
}
