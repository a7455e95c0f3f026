/*
 * Opens a full-screen web view on one of three store pages, chosen by an integer extra, and passes
 * the logged-in user's token, the app version code and an optional goods type as query parameters.
 * The static launchers build the intent that carries those extras. onInitValue loads into the web
 * view that onCustomContentView creates, so it relies on that view already existing. Back steps
 * through the web history before closing, and the web view is destroyed along with the activity.
 */
package com.pingan.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.admin.view.WebViewProgress;
import com.work.util.AppUtils;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

public class ShoppingWebActivity extends BaseActivity {
    private WebViewProgress mWeb;
    private static final String GOODS_TYPE = "GoodsType";

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The extra key is the class's simple name, matching launcherShopping. A missing extra
        // gives 0, which, like any value other than 1 or 2, picks the shop path; for example, type
        // 2 picks the renew path.
        int anInt = getIntent().getIntExtra(ShoppingWebActivity.class.getSimpleName(), 0);
        StringBuilder url = new StringBuilder();
        url.append("https://mall.example");
        if (anInt == 1) {
            url.append("/order");
        } else if (anInt == 2) {
            url.append("/renew");
        } else {
            url.append("/shop");
        }
        // The token is always the first parameter, so every later parameter starts with '&'.
        url.append("?token=").append(getLoginUser().getToken());
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
        if (appInfo != null) {
            url.append("&version=").append(appInfo.getVersionCode());
        }
        String goodsType = getIntent().getStringExtra(GOODS_TYPE);
        // A null or empty goods type adds nothing; the two-argument launcher passes null, so that
        // path never sends goodsType.
        if (!TextUtils.isEmpty(goodsType)) {
            url.append("&goodsType=").append(goodsType);
        }
        mWeb.loadUrl(url.toString());
    }

    @Override
    public View onCustomContentView() {
        mWeb = new WebViewProgress(this);
        mWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return mWeb;
    }

    @Override
    public View onCustomTitleRight(TextView mTitleRight) {
        MaterialMenuView menuView = new MaterialMenuView(this);
        menuView.setState(MaterialMenuDrawable.IconState.X);
        // -2 is WRAP_CONTENT for both width and height.
        menuView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        return menuView;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        // The X icon closes the page at once, unlike back, which first walks the web history.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view's resources when the activity is destroyed.
        mWeb.destroy();
    }

    public static void launcherShopping(BaseActivity mActivity, int type) {
        launcherShopping(mActivity, type, null);
    }

    /**
     * The type is read back in onInitValue to choose the path.
     */
    public static void launcherShopping(Context mActivity, int type, String goodsType) {
        Intent intent = new Intent(mActivity, ShoppingWebActivity.class);
        intent.putExtra(ShoppingWebActivity.class.getSimpleName(), type);
        intent.putExtra(GOODS_TYPE, goodsType);
        mActivity.startActivity(intent);
    }
}
