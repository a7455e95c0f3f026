/*
 * Signs a user in with a phone number and an SMS code. Tapping send requests a code, and a
 * successful reply starts a countdown on mSend. The countdown is driven by runnable, which reposts
 * itself through a main-looper Handler. Submit stays disabled until both fields hold non-blank
 * text. A successful AppLoginResp replaces every stored User row with the returned user and starts
 * MainActivity in a cleared task; onResume does the same when already logged in and otherwise
 * refreshes the country label. The country chosen in CountryDialog supplies the country code for
 * both requests. On init, setImei writes a device identifier into the API parameter object whether
 * the permissions are granted or denied.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dd.processbutton.iml.ActionProcessButton;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CountryAdapter;
import com.pingan.admin.dialog.CountryDialog;
import com.pingan.admin.factory.ShareWxFactory;
import com.pingan.admin.model.UserApi;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;
import com.work.api.open.ApiClient;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.util.AppUtils;
import com.work.util.PhoneUtils;
import com.work.util.SharedUtils;
import com.work.util.ToastUtil;
import com.workstation.db.GreenDao;
import com.workstation.db.UserDao;
import com.workstation.db.model.User;
import com.workstation.permission.PermissionsResultAction;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private ActionProcessButton 						mSubmit;
    private EditText 									mSmsCode;
    private MaterialEditText                            mPhone;
    private TextView 			             			mSend;
    /**
     * Seconds left on the resend countdown. runnable decrements it and puts it back to 60 once it
     * reaches 0.
     */
    private int 										mTimer = 60;
    /**
     * Holds the selected country, which updateCountry, the send request and the login request all
     * read.
     */
    private CountryDialog									mCountry;
    /**
     * Created in onInitValue on the main looper, so runnable's text updates run on the UI thread.
     */
    private Handler 									mHandler;

    /**
     * Checked in onInitValue. setImei runs whether they are granted or denied.
     */
    public static String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CHANGE_WIFI_STATE",
                    "android.permission.CHANGE_NETWORK_STATE"};


    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSubmit = findViewById(R.id.submit);
        mSmsCode = findViewById(R.id.sms_code);
        mPhone = findViewById(R.id.phone);
        mSend = findViewById(R.id.send);
        TextView version = findViewById(R.id.version);
        AppUtils.AppInfo info = AppUtils.getAppInfo(this);
        // If app info can't be read, the version label keeps its layout text.
        if(info != null) version.setText(getString(R.string.text_version,info.getVersionName()));
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.conceal).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Submit starts disabled; onTextChanged enables it once both fields are filled.
        setSubEnable(false);
        findViewById(R.id.country_change).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSmsCode.addTextChangedListener(this);
        mSend.setOnClickListener(this);
        mPhone.addTextChangedListener(this);
        findViewById(R.id.contact_service).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

        mHandler = new Handler(getMainLooper());
        mCountry = new CountryDialog().setItemClickListener(this);
        // Prefills the phone number that MainActivity saved under this class's simple name.
        mPhone.setText(SharedUtils.getString(LoginActivity.class.getSimpleName()));
        // Posted so the cursor moves to the end after setText has been applied.
        mPhone.post(new Runnable() {
            @Override
            public void run() {
                mPhone.setSelection(mPhone.getText().toString().length());
            }
        });

        if (!hasPermission(PERMISSIONS)) {
            onPermissionChecker(PERMISSIONS, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    setImei();
                }

                @Override
                public void onDenied(String permission) {
                    setImei();
                }
            });
        } else setImei();
    }

    private void updateCountry(){
        OpenCountry country = mCountry.getSelectCountry();
        // Builds a label of the form "Name(code)", with the code formatted by text_country_code,
        // and shows it as the phone field's floating label.
        String text = country.getName() + "(" +
                getString(R.string.text_country_code,country.getNumber()) + ")";
        mPhone.setFloatingLabelText(text);
    }

    /**
     * Swaps the background drawable together with the enabled state, so the look always matches
     * whether submit can be tapped.
     */
    private void setSubEnable(boolean enable){
        if(enable) {
            mSubmit.setBackgroundCompat(ContextCompat.getDrawable(this, R.drawable.shape_2da0f0_radius_5));
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setBackgroundCompat(ContextCompat.getDrawable(this, R.drawable.shape_dbe7ef_radius_5));
            mSubmit.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so editing either one re-checks both. A phone number
        // with a code of "  " stays disabled because of trim.
        setSubEnable(!TextUtils.isEmpty(mSmsCode.getText().toString().trim())
                && !TextUtils.isEmpty(mPhone.getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Read once here and used by both the send and submit branches.
        String phone = mPhone.getText().toString().trim();
        switch (v.getId()){
            case R.id.wx_login : {
                ShareWxFactory.getInstance(this).wxLogin();
                break;
            }
            case R.id.contact_service : {
                PhoneUtils.dial(this,getString(R.string.text_contact_service_phone));
                break;
            }
            case R.id.register : {
                startActivityForResult(new Intent(this,RegisterActivity.class),0);
                break;
            }
            case R.id.agreement : {
                WebActivity.launcherWeb(this,R.string.label_user_agreement,R.string.user_agreement);
                break;
            }
            case R.id.conceal : {
                WebActivity.launcherWeb(this,R.string.label_user_conceal,R.string.user_conceal);
                break;
            }
            case R.id.country_change : {
                mCountry.show(getSupportFragmentManager(),"country");
                break;
            }
            case R.id.send : {
                // An empty phone number shows the field hint as an error and sends nothing.
                if(TextUtils.isEmpty(phone)) {
                    ToastUtil.error(this, mPhone.getHint().toString());
                    break;
                }
                // The button stays disabled until onResult re-enables it, either right away or
                // after the countdown.
                mSend.setEnabled(false);
                mSend.setText(R.string.text_sending);
                GetSmsCodeReq req = new GetSmsCodeReq();
                req.setPhone(phone);
                req.setCountryCode(mCountry.getSelectCountry().getCode());
                req.setSmsType(2);
                Cheoa.getSession().getSmsCode(req,this);
                break;
            }
            case R.id.submit : {
                AppLoginReq req = new AppLoginReq();
                req.setCode(mSmsCode.getText().toString().trim());
                req.setPhone(phone);
                req.setCountryCode(mCountry.getSelectCountry().getCode());
                Cheoa.getSession().appLogin(req,this);
                // Disabled and shown at 50% progress until onResult resets it, whatever the
                // outcome.
                mSubmit.setEnabled(false);
                mSubmit.setProgress(50);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When already logged in, opens MainActivity in a fresh task, so back does not return to
        // this screen.
        if(isLogin()) startActivity(new Intent(this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
        else updateCountry();
    }

    /**
     * Passes the value from PhoneUtils.getDeviceIMEI to setUniq. This relies on the API config's
     * param object being a UserApi; any other type throws ClassCastException.
     */
    private void setImei(){
        String imei = PhoneUtils.getDeviceIMEI(this);
        ((UserApi) ApiClient.getApiConfig().getParamObj()).setUniq(imei);
    }

    @Override
    public void setStatusBar() {
        // On Lollipop and later the status and navigation bars are white. Marshmallow adds dark
        // status icons and Oreo adds dark navigation icons. Older versions get a black status bar
        // through StatusBarUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.white));
            int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

        } else StatusBarUtil.setColor(this,Color.BLACK);
    }

    /**
     * Ticks once per second. onResult posts the first run after 1 s, when mTimer goes 60→59. After
     * the run that reaches 0, the next run finds mTimer at 0, so it stops reposting, re-enables
     * mSend and restores 60. The button therefore comes back about 61 s after a successful send.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(mTimer > 0){
                mTimer --;
                mSend.setText(getString(R.string.text_sms_timer,mTimer));
                mHandler.postDelayed(this,1000L);
            } else {
                mHandler.removeCallbacks(this);
                mSend.setEnabled(true);
                mSend.setText(R.string.text_retry_sms);
                mTimer = 60;
            }
        }
    };

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if(response instanceof  GetSmsCodeResp){
            if(response.isSuccess()) {
                mSend.setText(R.string.text_send_success);
                mHandler.postDelayed(runnable, 1000L);
                mSmsCode.requestFocus();
            }
            else {
                // Error code 106 shows the server message as info and re-enables the button at
                // once. Any other failure shows the fail text and re-enables the button after 1 s.
                if(((GetSmsCodeResp) response).getCode() == 106) {
                    ToastUtil.info(this, response.getMessage());
                    mSend.setEnabled(true);
                    mSend.setText(R.string.text_get_sms_code);
                }
                else {
                    mSend.setText(R.string.text_send_fail);
                    mSend.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSend.setEnabled(true);
                            mSend.setText(R.string.text_retry_sms);
                        }
                    }, 1000);
                    ToastUtil.warning(this, response.getMessage());
                }
            }
        } else if(response instanceof AppLoginResp){
            // Submit is reset before the outcome is checked, so the user can retry after a
            // failure.
            mSubmit.setProgress(0);
            mSubmit.setEnabled(true);
            if(response.isSuccess()){
                User user = ((AppLoginResp) response).getData();
                UserDao userDao = GreenDao.getSession().getUserDao();
                // Deleting everything before inserting keeps exactly one stored user, the one just
                // logged in.
                userDao.deleteAll();
                userDao.insert(user);
                // Reports the sign-in to analytics, keyed by the user's phone number.
                MobclickAgent.onProfileSignIn(user.getPhone(), "Phone");
                startActivity(new Intent(this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else ToastUtil.warning(this,response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks from the country list are handled here.
        if(adapter instanceof CountryAdapter){
            OpenCountry country = ((CountryAdapter) adapter).getItem(position);
            if(country != null){
                // The dialog is dismissed and the selection stored before updateCountry rebuilds
                // the label from it.
                mCountry.dismiss();
                mCountry.setSelectCountry(country);
                updateCountry();
            }
        }
    }
}
