/*
 * Shares a code image. Each resume calls updateToken, and the response decides the layout. With a
 * code URL, the image is loaded and the open button shown. Without one, a label and an underlined
 * shop link appear instead. The open and share buttons read the cached response in
 * mUpdateTokenResp, so they rely on a response having arrived.
 */
package com.pingan.admin.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.factory.ShareWxFactory;
import com.work.api.open.Cheoa;
import com.work.api.open.model.UpdateTokenResp;
import com.work.util.ToastUtil;
import com.workstation.factory.ImageHelper;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

/**
 * @Description: 分享微信小程序
 */
public class ShareWxAppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the image at the response's wxcode URL.
     */
    private SimpleDraweeView mWxCodeView;
    /**
     * 默认隐藏布局
     */
    private View mOpenWxApp, mLabel1;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mLabel1 = findViewById(R.id.label1);
        mOpenWxApp = findViewById(R.id.open_wx_app);
        mWxCodeView = findViewById(R.id.wx_code_view);
        MaterialMenuView menu = findViewById(R.id.back);
        menu.setState(MaterialMenuDrawable.IconState.ARROW);
        menu.setOnClickListener(this);
        findViewById(R.id.save_img).setOnClickListener(this);
        findViewById(R.id.share_friends).setOnClickListener(this);
        // mOpenShop is declared further down the class but assigned here, before any use.
        mOpenShop = findViewById(R.id.open_shop);
        mOpenShop.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterwards.
        mOpenShop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mOpenShop.getPaint().setAntiAlias(true);//抗锯齿
    }


    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The listener is set now, although the button stays hidden until a response carries a
        // code URL.
        mOpenWxApp.setOnClickListener(this);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Last successful token response: null before the first one, and replaced on each resume.
     */
    private UpdateTokenResp mUpdateTokenResp;
    private TextView mOpenShop;

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the layout follows the server's current state, for example
        // after coming back from the shop page.
        Cheoa.getSession().updateToken(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.open_shop:
                ShoppingWebActivity.launcherShopping(this, 0, "APPLET");
                break;
            case R.id.open_wx_app:
                // No null check here, because this button is only made visible after a response
                // with a code URL has been stored.
                ShareWxFactory.getInstance(this).openWxApp(mUpdateTokenResp.getData().getWxhome());
                break;
            case R.id.save_img:
                // This button opens the help-centre web page.
                WebActivity.launcherWeb(this, R.string.label_help_center, R.string.wx_app_help_web);
                break;
            case R.id.share_friends:
                // Sharing before any response has arrived shows a network-error toast instead.
                if (mUpdateTokenResp == null) {
                    ToastUtil.error(this, R.string.toast_network_error_message);
                    return;
                }
                // With no code URL, a confirmation dialog offers the shop page instead of sharing.
                if (TextUtils.isEmpty(mUpdateTokenResp.getData().getWxcode())) {
                    new ConfirmDialog().setContent(R.string.text_buy_applet_wx).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShoppingWebActivity.launcherShopping(ShareWxAppActivity.this, 0, "APPLET");
                        }
                    }).setConfirmTextResId(R.string.label_see_shop).show(getSupportFragmentManager(), "buy_shop");
                } else
                    ShareWxFactory.getInstance(this).shareWxApp(mUpdateTokenResp.getData().getWxhome(), mUpdateTokenResp.getData().getCompany());
                break;
        }
    }

    @Override
    public void setStatusBar() {
        // Fully transparent status bar (alpha 0) drawn over the content, with no view offset below
        // it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof UpdateTokenResp) {
                mUpdateTokenResp = (UpdateTokenResp) response;
                String codeUrl = mUpdateTokenResp.getData().getWxcode();
                // All three views are hidden first, so a later response only makes visible what
                // its own code URL calls for.
                mOpenWxApp.setVisibility(View.GONE);
                mLabel1.setVisibility(View.GONE);
                mOpenShop.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(codeUrl)) {
                    ImageHelper.getInstance().loadImageWork(mWxCodeView, codeUrl, true);
                    mOpenWxApp.setVisibility(View.VISIBLE);
                } else {
                    mLabel1.setVisibility(View.VISIBLE);
                    mOpenShop.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
