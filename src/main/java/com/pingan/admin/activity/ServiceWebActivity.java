/*
 * Shows an online customer-service chat page in a progress web view, with its own back arrow in
 * place of the standard title bar. Every way out goes through a confirmation dialog.
 */
package com.pingan.admin.activity;

import android.view.View;
import android.widget.TextView;

import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.view.WebViewProgress;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

/**
 * @Description: 在线客服
 */
public class ServiceWebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        MaterialMenuView view = findViewById(R.id.title_back);
        view.setState(MaterialMenuDrawable.IconState.ARROW);
        view.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_title_name)).setText(R.string.label_web_service);
        WebViewProgress webViewProgress = findViewById(R.id.webview);
        // The logged-in user's phone number is appended to the chat page's query string, so
        // getLoginUser must return a user here.
        webViewProgress.loadUrl("https://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&cp=" + getLoginUser().getPhone() + "&cr=app&cw=ANDRIOD_APP&siteToken=YOUR_SITE_TOKEN");
    }

    @Override
    public void onClick(View v) {
        // The arrow goes through onBackPressed so it gets the same confirmation as the back key.
        onBackPressed();
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly and does not step back through the web view's
        // history; only confirming the dialog finishes the activity.
        new ConfirmDialog().setContent(R.string.text_web_service_back).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show(getSupportFragmentManager(), "back");
    }
}
