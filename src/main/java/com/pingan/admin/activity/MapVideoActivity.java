/*
 * Plays live or recorded video for a plate number in a web view. The page is chosen by the live
 * flag and gets the login token and a device identifier in its query string. A custom title bar
 * slides away a second after start. In live mode, touches on the web view slide it back in and
 * schedule it to hide again three seconds after release. For full-screen video, the player view
 * goes into a black holder over the whole decor view and the status bar is hidden until
 * hideCustomView undoes both.
 */
package com.pingan.admin.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.animation.open.Techniques;
import com.animation.open.YoYo;
import com.jaeger.library.StatusBarUtil;
import com.pingan.admin.R;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.view.WebViewProgress;
import com.work.api.open.Cheoa;
import com.workstation.view.MaterialMenuDrawable;
import com.workstation.view.MaterialMenuView;

public class MapVideoActivity extends BaseActivity implements  View.OnTouchListener, View.OnClickListener {

    /**
     * Intent extra keys; the device identifier travels under the class's simple name instead, as
     * launcherPlayLive sets it.
     */
    private static final String PLATENO = "plateNo";
    private static final String LIVE = "live";
    private WebViewProgress mWeb;
    /**
     * True while the title is on screen; only animation end callbacks change it, so it stays true
     * while a slide-out is still running.
     */
    private boolean isShowTitle = true;
    private FrameLayout mFullscreenContainer;
    /** 视频全屏参数 */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The page's full-screen view and its callback, non-null only between showCustomView and
     * hideCustomView; mCustomView is also what the back key checks.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private View mTitleLayout;
    /**
     * The title animation currently scheduled or running, kept so a new touch can stop it before
     * starting another.
     */
    private YoYo.YoYoString mTitleYoYo;
    private View mMore;
    private PopMenuHelper mMenu;
    private boolean isLive = true;


    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTitleLayout = findViewById(R.id.title_layout);
        View histortTitle = findViewById(R.id.title_name_layout);
        MaterialMenuView menuView = findViewById(R.id.back);
        menuView.setState(MaterialMenuDrawable.IconState.ARROW);
        menuView.setOnClickListener(this);

        TextView textView = findViewById(R.id.plate_no);

        MaterialMenuView  historyBack = findViewById(R.id.back_history);
        historyBack.setState(MaterialMenuDrawable.IconState.ARROW);
        historyBack.setOnClickListener(this);

        TextView plateNoHistory = findViewById(R.id.plate_no_history);

        String platNo = getIntent().getStringExtra(PLATENO);
        textView.setText(platNo);
        plateNoHistory.setText(platNo);

        mMore = findViewById(R.id.more);
        mMore.setOnClickListener(this);

        mWeb = findViewById(R.id.webview);

        mWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards page load progress to the web view's own progress indicator.
                mWeb.onWebProgressChanged(newProgress);
            }

            @Override
            public View getVideoLoadingProgressView() {//视频加载时进程loading
                // An empty full-size frame serves as the loading view for video.
                FrameLayout frameLayout = new FrameLayout(MapVideoActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        String url;
        // Defaults to live when the extra is absent; recorded mode shows the history title row and
        // never attaches the touch listener, so its title never slides back in.
        isLive = getIntent().getBooleanExtra(LIVE, true);
        if (!isLive) {
            mTitleLayout.setVisibility(View.GONE);
            histortTitle.setVisibility(View.VISIBLE);
            url = "https://www.video-portal.example/mobile/live.record.html";
        } else {
            mWeb.setOnTouchListener(this);
            url = "https://www.video-portal.example/mobile/live.html";
        }

        // The identifier is appended as given; if the extra is missing, string concatenation puts
        // the text null into the URL.
        url +=  "?token="+ getLoginUser().getToken() + "&imei=" + getIntent().getStringExtra(MapVideoActivity.class.getSimpleName());
        mWeb.loadUrl(url);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            // Only one full-screen view at a time: a second request is dismissed at once through
            // its own callback.
            paramCustomViewCallback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The holder covers the window and swallows touches, so content underneath cannot be
        // reached while video is full screen.
        mFullscreenContainer = new FullscreenHolder(this);
        mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);

        // Store the stuff so we can put it back later
        mCustomView = view;

        // Hide the status bar.
        setStatusBarVisibility(false);

        mCustomViewCallback = paramCustomViewCallback;
    }

    private void hideCustomView() {
        if (mCustomView == null)
            return;

        setStatusBarVisibility(true);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        // Tells the page full screen has ended, only after the holder is removed and both fields
        // are cleared.
        mCustomViewCallback.onCustomViewHidden();
        // Show the content view.
        mWeb.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowTitleBar() {
        // The standard title bar is off because this screen animates its own title layout.
        return false;
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Posted so the animation starts after the title layout is attached; it waits 1000 ms,
        // slides up over 500 ms, then marks the title hidden.
        mTitleLayout.post(new Runnable() {
            @Override
            public void run() {
                mTitleYoYo = YoYo.with(Techniques.SlideOutUp).delay(1000).duration(500).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        isShowTitle = false;
                    }
                }).playOn(mTitleLayout);
            }
        });
    }

    @Override
    public void setStatusBar() {
        // Colours the status bar black at alpha 50.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black), 50);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a hidden title slides back in; any pending animation is stopped first so
                // two never drive the layout at once.
                if (!isShowTitle) {
                    if (mTitleYoYo != null) {
                        mTitleYoYo.stop();
                    }

                    mTitleYoYo = YoYo.with(Techniques.SlideInDown).duration(500).onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            isShowTitle = true;
                        }
                    }).playOn(mTitleLayout);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mTitleYoYo != null) {
                    mTitleYoYo.stop();
                }

                // Each release restarts the countdown: 3000 ms delay plus a 500 ms slide, after
                // which any open more menu is also dismissed.
                mTitleYoYo = YoYo.with(Techniques.SlideOutUp).delay(3000).duration(500).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        isShowTitle = false;
                        if (mMenu != null) {
                            mMenu.getMenu().dismiss();
                        }
                    }
                }).playOn(mTitleLayout);
                break;
        }

        // Returning false leaves the touch to the web view, so the page still receives it.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_history:
                onBackPressed();
                break;
            case R.id.more:
                if (mMenu == null) {
                    // Built on the first tap and reused; the history item opens a new instance of
                    // this screen for the same device and plate with live set to false.
                    mMenu = new PopMenuHelper(R.menu.map_video, mMore, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.history_video) {
                                MapVideoActivity.launcherPlayLive(MapVideoActivity.this, getIntent().getStringExtra(MapVideoActivity.class.getSimpleName()), getIntent().getStringExtra(PLATENO),false);
                            }
                            return false;
                        }
                    });
                }
                mMenu.showMenu(this);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the bits in the mask, so 0 clears full screen and the flag sets
        // it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 视频播放全屏
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps events from reaching the web view beneath.
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Handled on key up and always consumed: full screen exits first, then web history
                // steps back, and only then does the screen finish.
                if (mCustomView != null) {
                    hideCustomView();
                } else if (mWeb.canGoBack()) {
                    mWeb.goBack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every exit, live or recorded.
        Cheoa.getSession().closeVideoByCompany();
    }

    /**
     * The imel argument is stored under the class simple name and read back both for the URL and
     * for the history menu.
     */
    public static void launcherPlayLive(BaseActivity mContext, String imel, String plateNo,boolean isLive) {
        mContext.startActivity(new Intent(mContext, MapVideoActivity.class).putExtra(MapVideoActivity.class.getSimpleName(), imel).putExtra(PLATENO, plateNo).putExtra(LIVE, isLive));
    }
}
