/*
 * Base class for the app's activities. It extends the photo-capable activity and adds swipe-back
 * from the left edge, analytics pause and resume calls, and login handling. The logged-in user is
 * the first stored User row, which is created empty when none exists, and a non-empty token means
 * logged in. onInitValue copies the token and app version into the shared API parameters before
 * the base initialisation runs. onResult logs the user out and opens login when a response carries
 * code -1.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.controll.widget.dialog.BaseAlertDialog;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.CheoaApplication;
import com.pingan.admin.R;
import com.pingan.admin.model.UserApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.work.api.open.ApiClient;
import com.work.api.open.Cheoa;
import com.work.api.open.model.BaseResp;
import com.work.util.AppUtils;
import com.work.util.ToastUtil;
import com.workstation.android.TakePhotoActivity;
import com.workstation.db.GreenDao;
import com.workstation.db.UserDao;
import com.workstation.db.model.User;
import com.workstation.model.DialogModel;

import java.util.List;

@ParallaxBack(edge = ParallaxBack.Edge.LEFT, layout = ParallaxBack.Layout.PARALLAX)
public abstract class BaseActivity extends TakePhotoActivity {

    /**
     * dialog shows a login prompt, launch opens the login screen, and normal only reports the
     * state.
     */
    public enum LoginTips {dialog, launch, normal;}

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
        setBackgroundColorResId(R.color.background_color);
    }

    @Override
    public void onInitValue() throws Exception {

        // Cast on the assumption that the API config holds a UserApi. The token is copied only
        // when logged in.
        UserApi userApi = (UserApi) ApiClient.getApiConfig().getParamObj();
        if (isLogin()){
            userApi.setToken(getLoginUser().getToken());
        }
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
        if (appInfo != null) {
            userApi.setVersion(getString(R.string.text_store_m_channel, appInfo.getVersionName()));
            userApi.setVersionCode(appInfo.getVersionCode());
        }

        // super is called last so the token and version are already set when the base
        // initialisation runs.
        super.onInitValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CheoaApplication cheoaApplication = (CheoaApplication) getApplication();
        if (cheoaApplication != null) {
            // Resets the app's badge count to 0 each time any activity resumes.
            cheoaApplication.topBadgeNumber(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public boolean isLogin() {
        return isLogin(LoginTips.normal);
    }

    public boolean isLogin(LoginTips loginTips) {
        // An empty token means logged out. getLoginUser never returns null, because it creates a
        // row when none exists.
        if (TextUtils.isEmpty(getLoginUser().getToken())){
            if (loginTips == LoginTips.dialog){
                loginDialogTips();
            }else if (loginTips == LoginTips.launch){
                launchLoginForResultActivity();
            }
            return false;
        }
        return true;
    }

    public void launchLoginForResultActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the task, so the login screen is left as
        // the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    public User getLoginUser() {

        // The first row is taken as the user. When the table is empty, a blank User is inserted,
        // so later calls return that same row.
        List<User> list = getUserDao().queryBuilder().list();
        User user;
        if (list.size() == 0){
            user = new User();
            getUserDao().insert(user);
        }else {
            user = list.get(0);
        }
        return user;
    }

    public UserDao getUserDao() {
        return GreenDao.getSession().getUserDao();
    }

    public void loginDialogTips() {
        DialogModel dialogModel = new DialogModel();
        dialogModel.setContent(getResources().getString(R.string.tips_please_login));
        // If the current dialog already shows the same prompt, no second copy is stacked on top.
        if (dialogModel.getContent().equals(getDialogContent())){
            return;
        }
        // The first button only dismisses the dialog. The second also opens the login screen.
        showDialog(dialogModel, getResources().getString(R.string.label_know), getResources().getString(R.string.label_reset_login))
        .setOnClickDialog(new BaseAlertDialog.OnDialogButton() {
            @Override
            public void onClickButton() {
                dismissDialog();
            }
        }, new BaseAlertDialog.OnDialogButton() {
            @Override
            public void onClickButton() {
                dismissDialog();
                launchLoginForResultActivity();
            }
        });
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        BaseResp baseResp = (BaseResp) response;
        int code = baseResp.getCode();
        // Code -1 on any response shows the server message, clears the stored user and opens
        // login. The isFinishing check skips all of this for an activity that is already closing.
        if (code == -1) {
            if (!isFinishing()) {
                ToastUtil.warning(this, baseResp.getMessage());
                quitUser();
                launchLoginForResultActivity();
            }
        }
    }

    public void quitUser() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        // The push alias is removed using the current token. This must happen before deleteAll
        // below, after which getLoginUser would return a new empty user. The callbacks are empty,
        // so the outcome is ignored.
        pushAgent.deleteAlias(getLoginUser().getToken(), "Cheoa", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {

            }
        });
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Wipes the stored user. The next getLoginUser call inserts an empty one, so isLogin
        // returns false from then on.
        getUserDao().deleteAll();
        MobclickAgent.onProfileSignOff();
        Cheoa.getSession().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 禁用滑动返回
     */
    protected void disableParallaxBack() {
        // Turns off the swipe-back gesture for this activity only.
        ParallaxHelper.getParallaxBackLayout(this).setEnableGesture(false);
    }
}
