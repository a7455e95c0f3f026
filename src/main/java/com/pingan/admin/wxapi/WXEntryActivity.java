/*
 * Completes a WeChat sign-in. onInitValue passes the launching intent to the WeChat API, which
 * calls back onReq or onResp on this object. A successful auth reply's code is sent to
 * loginFrom3rdParty. onResult then does one of three things: it stores the returned user and opens
 * the main screen, it opens the register screen with the same code, or it shows the server's
 * message. Each of these outcomes closes this screen.
 */
package com.pingan.admin.wxapi;

import android.content.Intent;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.RegisterActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.util.ToastUtil;
import com.workstation.db.GreenDao;
import com.workstation.db.UserDao;
import com.workstation.db.model.User;

/**
 * WeChat's callback screen. A sign-in code signs in the user bound to that WeChat account, or opens
 * the bind-phone screen when the account is bound to no user; any other answer closes the screen.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Code of the loginFrom3rdParty reply when the WeChat account is bound to no user.
     */
    private static final int CODE_NOT_BOUND = 3;
    /**
     * Kept from onResp so that a not-bound reply in onResult can hand the same code to the
     * register screen.
     */
    private String mCode;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // handleIntent dispatches to onReq or onResp on this activity; the same app id resource
        // also goes into the login request in onResp.
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true).handleIntent(getIntent(), this);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled or denied sign-ins, and replies of any other kind, close the screen without
        // sending a request.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            mCode = ((SendAuth.Resp) baseResp).code;
            AppLoginReq req = new AppLoginReq();
            req.setCode(mCode);
            req.setAppid(getString(R.string.wx_app_id));
            // This activity is the listener, so the server's reply comes back through onResult.
            Cheoa.getSession().loginFrom3rdParty(req, this);
        } else finish();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response instanceof AppLoginResp) {
            if (response.isSuccess()) {
                User user = ((AppLoginResp) response).getData();
                UserDao userDao = GreenDao.getSession().getUserDao();
                // Clearing before inserting leaves the returned user as the only stored row.
                userDao.deleteAll();
                userDao.insert(user);
                MobclickAgent.onProfileSignIn(user.getPhone(), "Phone");
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the main
                // screen does not return to these screens.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else if (((AppLoginResp) response).getCode() == CODE_NOT_BOUND) {
                RegisterActivity.launcherRegister(this, mCode);
            } else ToastUtil.warning(this, response.getMessage());
            // Reached by all three login outcomes; replies of other types leave the screen open.
            finish();
        }
    }
}
