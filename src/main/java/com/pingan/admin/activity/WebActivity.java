/*
 * Shows one web page in a WebViewProgress that serves as the whole content view. There are two
 * launchers: one passes string resource IDs for title and URL, the other passes literal strings
 * and sets the BLINK flag. onInitValue reads the extras in the form that flag selects and finishes
 * at once when no URL is given. Back steps through the page history before closing, and the X icon
 * on the right closes the screen directly.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.admin.R;
import com.pingan.admin.view.WebViewProgress;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

public class WebActivity extends BaseActivity {
    private static final String TITLE = "title";
    private static final String URL = "url";
    /**
     * Decides whether the TITLE and URL extras are read as strings or as resource IDs.
     */
    private static final String BLINK = "b_link";// 是否是跳转链接
    private WebViewProgress mWeb;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // With BLINK set, title and URL are strings and an empty URL closes the screen. Without it
        // they are resource IDs: the title defaults to app_name and -1 marks a missing URL.
        if (getIntent().getBooleanExtra(BLINK, false)) {
            setTitleName(getIntent().getStringExtra(TITLE));
            String url = getIntent().getStringExtra(URL);
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            mWeb.loadUrl(url);
        } else {
            setTitleName(getIntent().getIntExtra(TITLE, R.string.app_name));
            int url = getIntent().getIntExtra(URL, -1);
            if (url == -1) {
                finish();
                return;
            }
            mWeb.loadUrl(getString(url));
        }
    }

    @Override
    public View onCustomContentView() {
        // onInitValue and onBackPressed both use mWeb, so they depend on this method having
        // already run.
        mWeb = new WebViewProgress(this);
        return mWeb;
    }

    @Override
    public View onCustomTitleRight(TextView rightTitle) {
        MaterialMenuView view = new MaterialMenuView(this);
        view.setState(MaterialMenuDrawable.IconState.X);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes only when the web view has no earlier page to return to.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            finish();
        }
    }

    /**
     * Passes resource IDs and leaves BLINK unset, so onInitValue reads the extras as ints.
     */
    public static void launcherWeb(BaseActivity activity, int title, int url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        activity.startActivity(intent);
    }

    /**
     * Sets BLINK so the title and URL are read as strings.
     */
    public static void launcherWeb(BaseActivity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(BLINK, true);
        activity.startActivity(intent);
    }
}
