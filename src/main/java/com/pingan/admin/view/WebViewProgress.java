/*
 * The constructor adds a horizontal ProgressBar as a child, enables JavaScript and DOM storage,
 * and installs a WebViewClient and a WebChromeClient that feed the listener and two flags.
 * isWebError is cleared at each page start and set by a main-frame error; isNeedClearHistory is a
 * one-shot consumed at the next page finish. A client set later replaces these, so the listener
 * calls tied to the replaced one stop.
 */
package com.pingan.admin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge, shown while a page loads. Screens that
 * set their own WebChromeClient pass the progress on through onWebProgressChanged.
 */
public class WebViewProgress extends WebView {
    private ProgressBar mProgressBar;
    private OnWebLoadListener mOnWebLoadListener;
    private boolean isWebError;
    private boolean isNeedClearHistory;

    /**
     * Load events of the page.
     */
    public interface OnWebLoadListener {
        void onLoadFinal();

        void onWebTitleChange(String title);

        void onLoadResource(String url);

        void onReceivedError();
    }

    public WebViewProgress(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp in pixels, truncated, e.g. density 2.75 gives 8.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // As a child of the WebView the bar sits over the page along its top.
        addView(mProgressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Matches the 0-100 range that onProgressChanged reports.
        mProgressBar.setMax(100);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared on each start so an earlier failure does not stick to a reload.
                isWebError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing after the new page has loaded leaves it as the only history entry;
                // resetting the flag first lets later pages build history again.
                if (isNeedClearHistory) {
                    isNeedClearHistory = false;
                    clearHistory();
                }
                // Also fires after a failed load; isWebError tells the two apart.
                if (mOnWebLoadListener != null) mOnWebLoadListener.onLoadFinal();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (mOnWebLoadListener != null) mOnWebLoadListener.onLoadResource(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page counts, not a failed image or script inside it.
                if (request.isForMainFrame()) {
                    isWebError = true;
                    if (mOnWebLoadListener != null) mOnWebLoadListener.onReceivedError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Routed through the public method so screens with their own WebChromeClient drive
                // the bar the same way.
                onWebProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnWebLoadListener != null) mOnWebLoadListener.onWebTitleChange(title);
            }
        });
    }

    /**
     * Moves the bar to newProgress (0-100) and hides it at 100.
     */
    public void onWebProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
        // Any value below 100 shows the bar again, so the next load brings it back.
        mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    public void setOnWebLoadListener(OnWebLoadListener listener) {
        mOnWebLoadListener = listener;
    }

    /**
     * True when the last page failed to load.
     */
    public boolean isWebError() {
        return isWebError;
    }

    /**
     * Drops the back history once the next page has loaded.
     */
    public void setNeedClearHistory() {
        isNeedClearHistory = true;
    }
}
