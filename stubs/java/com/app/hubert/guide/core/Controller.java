// Stand-in for com.app.hubert.guide NewbieGuide (not served): shows a guide's pages as a dimmed
// overlay over the activity that leaves the highlighted views uncovered.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * show() puts the first page over the window (once per label, remembered in the
 * "NewbieGuide" preferences); a tap on a highlight goes to its listener, a tap elsewhere goes to
 * the next page or, after the last, removes the guide.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity mActivity;
    private final String mLabel;
    private final List<GuidePage> mPages;
    private GuideLayout mCurrent;
    private int mIndex;

    Controller(Builder builder) {
        mActivity = builder.activity;
        mLabel = builder.label;
        mPages = new ArrayList<>(builder.pages);
    }

    public void show() {
        if (mCurrent != null || mPages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(mLabel)) {
            if (prefs.getInt(mLabel, 0) > 0) {
                return;
            }
            prefs.edit().putInt(mLabel, 1).apply();
        }
        mIndex = 0;
        showPage();
    }

    private void showPage() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mCurrent = new GuideLayout(mActivity, mPages.get(mIndex));
        decor.addView(mCurrent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showNextOrRemove() {
        if (mIndex + 1 < mPages.size()) {
            removeCurrent();
            mIndex++;
            showPage();
        } else {
            remove();
        }
    }

    private void removeCurrent() {
        if (mCurrent != null && mCurrent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCurrent.getParent()).removeView(mCurrent);
        }
        mCurrent = null;
    }

    /**
     * Takes the guide off the screen.
     */
    public void remove() {
        removeCurrent();
    }

    /**
     * One page: dims everything except the highlighted views and places each guide layout
     * beside its highlight.
     */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {

        private final GuidePage mPage;
        private final List<View> mGuides = new ArrayList<>();
        private final Paint mDim = new Paint();
        private final int[] mOrigin = new int[2];
        private final int[] mLocation = new int[2];

        GuideLayout(Context context, GuidePage page) {
            super(context);
            mPage = page;
            mDim.setColor(0xB2000000);
            setWillNotDraw(false);
            setClickable(true);
            for (HighlightOptions options : page.options) {
                View guide = null;
                if (options != null && options.relativeGuide != null) {
                    guide = LayoutInflater.from(context).inflate(options.relativeGuide.layout, this, false);
                    addView(guide);
                }
                mGuides.add(guide);
            }
        }

        /**
         * Where the i-th highlighted view is, in this layout's coordinates.
         */
        private Rect highlightRect(int i) {
            View view = mPage.highlights.get(i);
            getLocationInWindow(mOrigin);
            view.getLocationInWindow(mLocation);
            int left = mLocation[0] - mOrigin[0];
            int top = mLocation[1] - mOrigin[1];
            return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            for (int i = 0; i < mGuides.size(); i++) {
                View guide = mGuides.get(i);
                if (guide == null) {
                    continue;
                }
                RelativeGuide relative = mPage.options.get(i).relativeGuide;
                Rect rect = highlightRect(i);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, relative.padding, getResources().getDisplayMetrics());
                int w = guide.getMeasuredWidth();
                int h = guide.getMeasuredHeight();
                int x;
                int y;
                switch (relative.gravity) {
                    case Gravity.LEFT:
                        x = rect.left - padding - w;
                        y = rect.top;
                        break;
                    case Gravity.RIGHT:
                        x = rect.right + padding;
                        y = rect.top;
                        break;
                    case Gravity.TOP:
                        x = rect.left;
                        y = rect.top - padding - h;
                        break;
                    default:
                        x = rect.left;
                        y = rect.bottom + padding;
                        break;
                }
                guide.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // With more than one highlight this stub dims the whole screen and leaves no view
            // uncovered, whereas NewbieGuide cuts a gap in the dim layer for every highlight on
            // the page.
            if (mPage.highlights.size() != 1) {
                canvas.drawRect(0, 0, width, height, mDim);
                return;
            }
            // Four bands around the one highlight.
            Rect rect = highlightRect(0);
            canvas.drawRect(0, 0, width, rect.top, mDim);
            canvas.drawRect(0, rect.bottom, width, height, mDim);
            canvas.drawRect(0, rect.top, rect.left, rect.bottom, mDim);
            canvas.drawRect(rect.right, rect.top, width, rect.bottom, mDim);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < mPage.highlights.size(); i++) {
                    HighlightOptions options = mPage.options.get(i);
                    if (options != null && options.onClickListener != null
                            && highlightRect(i).contains((int) event.getX(), (int) event.getY())) {
                        options.onClickListener.onClick(this);
                        return true;
                    }
                }
                showNextOrRemove();
            }
            return true;
        }
    }
}
