/*
 * Shows a discover web page in a WebViewProgress with its own back, back-title and close controls
 * plus an error overlay. The page address is built from a fixed base, the user's token and the app
 * version code. Load callbacks drive the overlay, the title text and whether the navigation
 * controls are visible. Back steps through web history, and close clears history and reloads the
 * start page.
 */
package com.pingan.admin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pingan.admin.R;
import com.pingan.admin.view.WebViewProgress;
import com.work.util.AppUtils;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

/**
 * @Description 发现页面
 */
public class DiscoverFragment extends BaseFragment implements WebViewProgress.OnWebLoadListener {

    private View               mErrorLayout;
    private TextView           mErrorText;
    private WebViewProgress    mWeb;
    private MaterialMenuView   mBack;
    private TextView           mBackTitle;
    private TextView           mWebTitle;
    private MaterialMenuView   mClose;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mErrorLayout = findViewById(R.id.error_layout);
        mErrorText = findViewById(R.id.error_text);
        mBack = findViewById(R.id.web_back);
        mBackTitle = findViewById(R.id.web_back_title);
        mWebTitle = findViewById(R.id.web_title);
        mClose = findViewById(R.id.web_close);
        mWeb = findViewById(R.id.webview);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Tapping the error overlay calls reload.
        mErrorLayout.setOnClickListener(this);
        mWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWeb.setOnWebLoadListener(this);
        mBack.setOnClickListener(this);
        mBackTitle.setOnClickListener(this);
        mClose.setOnClickListener(this);

        mBack.setState(MaterialMenuDrawable.IconState.ARROW);
        mClose.setState(MaterialMenuDrawable.IconState.X);
        loadWebUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Example: token "abc" and version code 5 give the base address followed by
     * /discover?token=abc&version=5; with no app info the version part is left out.
     */
    private void loadWebUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("https://shop.company.example");
        builder.append("/discover");
        builder.append("?token=").append(getUser().getToken());
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(mActivity);
        if (appInfo != null) {
            builder.append("&version=").append(appInfo.getVersionCode());
        }
        mWeb.loadUrl(builder.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.error_layout:
                reload();
                break;
            case R.id.web_back:
            case R.id.web_back_title:
                onBack();
                break;
            case R.id.web_close:
                // Marks history for clearing before reloading the start page, so back cannot
                // return to earlier pages.
                mWeb.setNeedClearHistory();
                loadWebUrl();
                break;
        }
    }

    /**
     * Returns true only when the web view went back a page; a null view or empty history gives
     * false.
     */
    public boolean onBack() {
        if (mWeb != null && mWeb.canGoBack()) {
            mWeb.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadFinal() {
        // Shown with the error text when the load failed, and hidden otherwise; this also hides
        // the loading overlay shown by reload.
        if (mWeb.isWebError()) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorText.setText(R.string.text_discover_error);
        } else {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWebTitleChange(String title) {
        // Null or empty titles fall back to the discover tab name.
        if (!TextUtils.isEmpty(title)) {
            mWebTitle.setText(title);
        } else {
            mWebTitle.setText(R.string.tab_discover);
        }
    }

    @Override
    public void onLoadResource(String url) {
        // Back, back title and close change visibility together; mBack's visibility is checked
        // only to skip changes already made.
        if (mWeb.canGoBack()) {
            if (mBack.getVisibility() == View.GONE) {
                mBack.setVisibility(View.VISIBLE);
                mBackTitle.setVisibility(View.VISIBLE);
                mClose.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBack.getVisibility() == View.VISIBLE) {
                mBack.setVisibility(View.GONE);
                mBackTitle.setVisibility(View.GONE);
                mClose.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReceivedError() {
        // Changes only the text; onLoadFinal decides whether the overlay is visible.
        mErrorText.setText(R.string.text_discover_error);
    }

    public void reload() {
        if (mWeb != null) {
            // Reuses the error overlay as a loading message until onLoadFinal hides it or shows
            // the error.
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorText.setText(R.string.text_loading);
            mWeb.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view when the fragment is destroyed.
        if (mWeb != null) {
            mWeb.destroy();
        }
    }
}
