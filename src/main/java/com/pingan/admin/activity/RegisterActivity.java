/*
 * Runs a phone-number sign-up screen, which also acts as a bind-phone step when it is opened with
 * a wx code. onInitView binds the widgets. onInitValue wires the listeners and, when the wx_code
 * extra is non-empty, hides the company and nickname fields and relabels the title and submit
 * button. Each edit in a watched field re-checks whether submit is allowed, and the send buttons
 * request a text or voice code whose success starts a 60-second countdown through the shared
 * Handler. Submitting calls addManager or addOrLoginFrom3rdParty, and a successful AddManagerResp
 * replaces the stored user and opens MainActivity as a fresh task.
 */
package com.pingan.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddManagerReq;
import com.work.api.open.model.AddManagerResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.util.PhoneUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.workstation.db.GreenDao;
import com.workstation.db.UserDao;
import com.workstation.db.model.User;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

/**
 * The activity registers itself as the click listener, text watcher and country-list item
 * listener, so one onClick switch, one onTextChanged and one onItemClick serve every widget.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, BaseQuickAdapter.OnItemClickListener {

    /**
     * Intent extra key written by launcherRegister and read in onInitValue; a non-empty value
     * switches the screen into bind-phone mode.
     */
    private static final String WX_CODE = "wx_code";
    private ActionProcessButton mSubmit;
    private EditText mCompany, mNickname, mSmsCode, mReferral;
    private TextView mSend, mSendVoice;
    private MaterialEditText mPhone;
    /**
     * Null or empty in plain registration. Whether it is empty selects the sms type, the set of
     * required fields and which submit request is sent.
     */
    private String mWxCode;
    /**
     * Holds the selected country. Its code goes into both requests, and its name and number form
     * the phone field's floating label.
     */
    private CountryDialog mCountry;
    /**
     * Bound to the main looper in onInitValue, before any request can be sent; it runs the
     * countdown runnable.
     */
    private Handler mHandler;
    /**
     * Link that reveals the hidden referral field when tapped, then hides itself.
     */
    private View mMyReferral;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSubmit = findViewById(R.id.submit);
        mCompany = findViewById(R.id.company);
        mNickname = findViewById(R.id.nickname);
        mSmsCode = findViewById(R.id.sms_code);
        mSendVoice = findViewById(R.id.voice_sms);
        mPhone = findViewById(R.id.phone);
        mSend = findViewById(R.id.send);
        mReferral = findViewById(R.id.referral);
        mMyReferral = findViewById(R.id.my_referral);
        MaterialMenuView menu = findViewById(R.id.back);
        menu.setState(MaterialMenuDrawable.IconState.ARROW);
        menu.setOnClickListener(this);

        findViewById(R.id.add_manager).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.conceal).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Submit starts disabled; onTextChanged enables it only once the required fields hold
        // text.
        setSubEnable(false);
        mSendVoice.setText(StringUtils.getTextHeight(getString(R.string.text_voice_sms),
                getString(R.string.text_voice_sms_), ContextCompat.getColor(this, R.color.color_2da0f0)));
        mMyReferral.setOnClickListener(this);
        findViewById(R.id.country_change).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSmsCode.addTextChangedListener(this);
        mSend.setOnClickListener(this);
        mSendVoice.setOnClickListener(this);
        mPhone.addTextChangedListener(this);
        mCompany.addTextChangedListener(this);
        mNickname.addTextChangedListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.contact_service).setOnClickListener(this);
        mHandler = new Handler(getMainLooper());
        mCountry = new CountryDialog().setItemClickListener(this);
        // Must run after mCountry is created, because the label reads its current selection.
        updateCountry();
        mWxCode = getIntent().getStringExtra(WX_CODE);
        // A non-empty code means bind-phone mode, where only phone and SMS code are required,
        // matching the else branch of onTextChanged.
        if (!TextUtils.isEmpty(mWxCode)) {
            mCompany.setVisibility(View.GONE);
            mNickname.setVisibility(View.GONE);
            findViewById(R.id.login_layout).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.title)).setText(R.string.label_bind_phone);
            mSubmit.setText(R.string.label_complete);
            // The process button keeps a separate normal-state label, so both the shown text and
            // that label are changed.
            mSubmit.setNormalText(getString(R.string.label_complete));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user is already logged in when this screen resumes, MainActivity opens with the
        // task cleared, so back cannot return here.
        if (isLogin()) {
            startActivity(new Intent(RegisterActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void updateCountry() {
        OpenCountry country = mCountry.getSelectCountry();
        String name = country.getName() + "(" + getString(R.string.text_country_code,
                country.getNumber()) + ")";
        mPhone.setFloatingLabelText(name);
    }

    /**
     * Swaps the background drawable together with the enabled flag, so the button only looks
     * active when it can be pressed.
     */
    private void setSubEnable(boolean enable) {
        if (enable) {
            mSubmit.setBackgroundCompat(ContextCompat.getDrawable(this, R.drawable.shape_2da0f0_radius_5));
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setBackgroundCompat(ContextCompat.getDrawable(this, R.drawable.shape_dbe7ef_radius_5));
            mSubmit.setEnabled(false);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.BLACK);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Read once for every click, though only the send and submit branches use it.
        final String phone = mPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
            case R.id.voice_sms:
                // With an empty phone, the field's hint is shown as the error toast and nothing is
                // sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.error(this, mPhone.getHint().toString());
                } else {
                    // Both send buttons stay disabled until the countdown ends, or until onResult
                    // re-enables them one second after a failed send.
                    mSend.setEnabled(false);
                    mSend.setText(R.string.text_sending);
                    mSendVoice.setEnabled(false);
                    GetSmsCodeReq req = new GetSmsCodeReq();
                    req.setPhone(phone);
                    req.setVoice(v.getId() == R.id.voice_sms);
                    // Sms type is 1 in plain registration and 0 in bind-phone mode; the voice flag
                    // follows which button was pressed.
                    req.setSmsType(TextUtils.isEmpty(mWxCode) ? 1 : 0);
                    req.setCountryCode(mCountry.getSelectCountry().getCode());
                    // Passing this routes the reply to onResult.
                    Cheoa.getSession().getSmsCode(req, this);
                }
                break;
            case R.id.country_change:
                mCountry.show(getSupportFragmentManager(), "country");
                break;
            case R.id.contact_service:
                PhoneUtils.dial(this, getString(R.string.text_contact_service_phone));
                break;
            case R.id.login:
                finish();
                break;
            case R.id.wx_login:
                ShareWxFactory.getInstance(this).wxLogin();
                break;
            // The fields are not checked here, because submit can only be pressed after
            // onTextChanged has seen the required fields filled.
            case R.id.submit:
                String company = mCompany.getText().toString().trim();
                String nick = mNickname.getText().toString().trim();
                String code = mSmsCode.getText().toString().trim();
                AddManagerReq req = new AddManagerReq();
                req.setCode(code);
                req.setCompanyName(company);
                req.setNickname(nick);
                req.setCountryCode(mCountry.getSelectCountry().getCode());
                req.setPhone(phone);
                req.setReferral(mReferral.getText().toString().trim());
                // Stays disabled at 50% progress until onResult resets it, and only the
                // AddManagerResp branch there does so.
                mSubmit.setEnabled(false);
                mSubmit.setProgress(50);
                if (TextUtils.isEmpty(mWxCode)) {
                    Cheoa.getSession().addManager(req, this);
                } else {
                    // Bind-phone mode adds the app id and the wx code, then sends the same request
                    // object to addOrLoginFrom3rdParty instead of addManager.
                    req.setAppid(getString(R.string.wx_app_id));
                    req.setWxCode(mWxCode);
                    Cheoa.getSession().addOrLoginFrom3rdParty(req, this);
                }
                break;
            case R.id.agreement:
                WebActivity.launcherWeb(this, R.string.label_user_agreement, R.string.user_agreement);
                break;
            case R.id.my_referral:
                mReferral.setVisibility(View.VISIBLE);
                mMyReferral.setVisibility(View.GONE);
                break;
            case R.id.add_manager:
                WebActivity.launcherWeb(this, R.string.label_add_manager_web, R.string.add_manager_web);
                break;
            case R.id.conceal:
                WebActivity.launcherWeb(this, R.string.label_user_conceal, R.string.user_conceal);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Called for every edit in any of the four watched fields. It recomputes the state from all
     * the fields rather than just the changed one, so clearing any required field disables submit
     * again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(mWxCode)) {
            setSubEnable(!TextUtils.isEmpty(mCompany.getText().toString().trim())
                    && !TextUtils.isEmpty(mNickname.getText().toString().trim())
                    && !TextUtils.isEmpty(mPhone.getText().toString().trim())
                    & !TextUtils.isEmpty(mSmsCode.getText().toString().trim()));
        } else {
            setSubEnable(!TextUtils.isEmpty(mPhone.getText().toString().trim())
                    & !TextUtils.isEmpty(mSmsCode.getText().toString().trim()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Countdown step. Starting at 60, the first run shows 59 and reposts itself a second later,
     * and the run that shows 0 still reposts. The next run finds 0, re-enables both send buttons
     * with the retry text, and resets mTimer to 60 for the next send.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (mTimer > 0) {
                mTimer--;
                mSend.setText(getString(R.string.text_sms_timer, mTimer));
                mHandler.postDelayed(this, 1000);
            } else {
                mHandler.removeCallbacks(this);
                mSend.setEnabled(true);
                mSend.setText(R.string.text_retry_sms);
                mSendVoice.setEnabled(true);
                mTimer = 60;
            }
        }
    };
    /**
     * Seconds left in the countdown. It is declared after runnable but only read when the runnable
     * runs, so it already holds 60 by then.
     */
    private int mTimer = 60;

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // On a successful send, the countdown starts one second later and focus moves to the code
        // field. On failure, the fail text shows, both send buttons come back after one second,
        // and the server message is toasted.
        if (response instanceof GetSmsCodeResp) {
            if (response.isSuccess()) {
                mSend.setText(R.string.text_send_success);
                mHandler.postDelayed(runnable, 1000);
                mSmsCode.requestFocus();
            } else {
                mSend.setText(R.string.text_send_fail);
                mSend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSend.setEnabled(true);
                        mSend.setText(R.string.text_retry_sms);
                        mSendVoice.setEnabled(true);
                    }
                }, 1000);
                ToastUtil.warning(this, response.getMessage());
            }
        } else if (response instanceof AddManagerResp) {
            // Re-enabled and cleared on both outcomes, so a failed attempt can be retried.
            mSubmit.setEnabled(true);
            mSubmit.setProgress(0);
            if (response.isSuccess()) {
                User user = ((AddManagerResp) response).getData();
                UserDao dao = GreenDao.getSession().getUserDao();
                // Deleting all users before the insert leaves the newly returned user as the only
                // stored one.
                dao.deleteAll();
                dao.insert(user);
                // Signs the analytics profile in under the user's phone, with "Phone" as the
                // provider label.
                MobclickAgent.onProfileSignIn(user.getPhone(), "Phone");
                startActivity(new Intent(RegisterActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                ToastUtil.warning(this, response.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only country-list clicks are handled. A null item is ignored and leaves the dialog open.
        if (adapter instanceof CountryAdapter) {
            OpenCountry country = ((CountryAdapter) adapter).getItem(position);
            if (country != null) {
                mCountry.dismiss();
                // The selection is stored before updateCountry so that the label reads the new
                // country.
                mCountry.setSelectCountry(country);
                updateCountry();
            }
        }
    }

    /**
     * Entry point for other screens. A null or empty wxCode opens plain registration, and any
     * other value opens bind-phone mode.
     */
    public static void launcherRegister(Activity activity, String wxCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(RegisterActivity.WX_CODE, wxCode);
        activity.startActivity(intent);
    }
}
