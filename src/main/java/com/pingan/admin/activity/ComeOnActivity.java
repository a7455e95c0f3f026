/*
 * Hosts a fuel-service web page in a WebView that shows load progress, and bridges the page to
 * native features. onInitValue configures the WebView, asks for location permissions and loads the
 * start page whether or not they are granted. It also registers a JavaScript object named "czb"
 * that lets the page open a navigation dialog and set one extra request header. The WebViewClient
 * keeps navigations inside the WebView and adds that header when one is set, while payment-app
 * links go to external apps and map-route links are swallowed. onInitValue relies on mWeb, which
 * only onCustomContentView creates.
 */
package com.pingan.admin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.admin.R;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.utils.MapsUtils;
import com.pingan.admin.view.WebViewProgress;
import com.work.util.ToastUtil;
import com.workstation.permission.PermissionsResultAction;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

import java.util.HashMap;

public class ComeOnActivity extends BaseActivity {

    private WebViewProgress mWeb;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
    }

    /**
     * Fine and coarse location, checked together before the page loads.
     */
    public static String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_come_on);
        WebSettings webSetting = mWeb.getSettings();
        //允许JavaScript自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许进行文件操作
        webSetting.setAllowFileAccess(true);
        //将图片调整到适合webview的大小
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        webSetting.setSupportZoom(true);
        //设置出现缩放工具
        webSetting.setBuiltInZoomControls(true);
        //扩大比例的缩放
        webSetting.setUseWideViewPort(true);
        //多窗口
        webSetting.setSupportMultipleWindows(true);
        //设置是否开启应用缓存
        webSetting.setAppCacheEnabled(true);
        //设置应用缓存的最大尺寸
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //默认缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setTextZoom(100);
        webSetting.setDefaultTextEncodingName("utf-8");

        // The cache is cleared on every launch, so the page is fetched fresh even though app
        // caching is enabled.
        mWeb.clearCache(true);

        // The page sees this fixed user-agent instead of the WebView default.
        webSetting.setUserAgentString("cheoaAndroid");

        // Both the granted and the denied path call loadUrl. Permission only affects whether
        // geolocation can work, not whether the page opens.
        if (!hasPermission(PERMISSIONS)) {
            onPermissionChecker(PERMISSIONS, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    loadUrl();
                }

                @Override
                public void onDenied(String permission) {
                    loadUrl();
                }
            });
        } else {
            loadUrl();
        }
        // The WebViewClient below reads this same object, so a header set from JavaScript is
        // attached to every later navigation.
        CustomNavigationJsObject customNavigation = new CustomNavigationJsObject(this);
        mWeb.addJavascriptInterface(customNavigation, "czb");
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment-app schemes are not loaded in the WebView. The WebView steps back, and
                // the URL is handed to whatever app handles it. If none does, startActivity throws
                // and an error toast is shown. Returning true stops the WebView from trying to
                // load the URL itself.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                    mWeb.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtil.error(ComeOnActivity.this, R.string.toast_come_on_pay_error);
                    }
                    return true;
                } else if (url.startsWith("androidamap://route")) {
                    // A map-route app link is dropped: returning true without loading anything
                    // leaves the current page as it is.
                    return true;
                } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                    // The same applies to the map site's web pages, over either scheme.
                    return true;
                }

                // Any other URL is loaded by this view itself, never by an external browser. For
                // example, with key "token" and value "abc", the request carries the header token:
                // abc.
                if (customNavigation.getKey() != null) {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put(customNavigation.getKey(), customNavigation.getValue());
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Uri originUri = Uri.parse(origin);
                // Only the fuel service's own pages, on its domain, get the location.
                String host = originUri.getHost();
                boolean allow = "https".equals(originUri.getScheme()) && host != null
                        && (host.equals("czb365.com") || host.endsWith(".czb365.com"));
                callback.invoke(origin, allow, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards page-load progress to the WebView's own progress display.
                mWeb.onWebProgressChanged(newProgress);
            }
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCustomTitleRight(TextView titleName) {
        // The right title button is drawn as an X. Tapping it closes the screen through
        // onRightClickListener.
        MaterialMenuView view = new MaterialMenuView(this);
        view.setState(MaterialMenuDrawable.IconState.X);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        finish();
    }

    public class CustomNavigationJsObject {

        private String key;
        private String value;

        private BaseActivity activity;

        CustomNavigationJsObject(BaseActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void startNavigate(String title, String text, final String endLat, final String endLng) {
            // Both coordinates must be non-empty, otherwise an error dialog without a cancel
            // button is shown. With coordinates, confirming the dialog passes them as strings to
            // MapsUtils.canMaps.
            if (!TextUtils.isEmpty(endLat) && !TextUtils.isEmpty(endLng)) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(R.string.text_come_on_nav_dialog)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MapsUtils.canMaps(activity, endLat, endLng);
                            }
                        })
                        .show(getSupportFragmentManager(), "nav_come_on");
            } else {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(R.string.text_come_on_nav_dialog_error)
                        .setHiddenCancel(true)
                        .show(getSupportFragmentManager(), "nav_come_on_error");
            }
        }

        @JavascriptInterface
        public void setExtraInfoHead(String key, String value) {
            setKey(key);
            setValue(value);
        }

        String getKey() {
            return key;
        }

        void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private void loadUrl() {
        // The logged-in user's phone number is appended as platformCode.
        mWeb.loadUrl("https://open.czb365.com/redirection/todo?platformType=YOUR_PLATFORM_TYPE&platformCode=" + getLoginUser().getPhone());
    }

    @Override
    public View onCustomContentView() {
        mWeb = new WebViewProgress(this);
        return mWeb;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and closes the screen only when there is
        // no history left.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView as the activity is destroyed.
        mWeb.destroy();
    }

}
