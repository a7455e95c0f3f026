// Stand-in for the maker's com.pull.refresh library (not to be had): a container with pull-down refresh and pull-up load.
package com.pull.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pull.refresh.listener.ILoadingLayout;
import com.pull.refresh.view.RecyclerViewWithEmptyAndLoadMore;

/**
 * Holds one refreshable view (with an optional empty view over it) between a pull-down header and
 * a load-more footer. Pulling the content down from its top past the header height and releasing
 * refreshes; scrolling or dragging up at the end loads more while there is more data. Either stays
 * busy until {@link #onRefreshComplete()}.
 */
public class PullToRefreshBase extends LinearLayout {

    /**
     * Told about refreshes and about the header while it is pulled.
     */
    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);

        /**
         * @param scale header height over the refresh height: 0 collapsed, 1 and more ready to refresh
         */
        void onPullDownToRefreshing(float scale, ILoadingLayout.State state);
    }

    /** The header moves half as far as the finger. */
    private static final float FRICTION = 2f;

    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final FrameLayout mBody;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private View mRefreshableView;
    private View mEmptyView;
    private OnRefreshListener mListener;
    private boolean mPullDownEnabled = true;
    private boolean mPullUpEnabled = true;
    private boolean mHasMoreData = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);

        mHeader = new LoadingLayout(context, "下拉刷新", "释放立即刷新", "正在刷新...");
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mBody = new FrameLayout(context);
        super.addView(mBody, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mFooter = new LoadingLayout(context, "", "", "正在加载...");
        mFooter.setVisibility(GONE);
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
    }

    /**
     * Puts the view that scrolls (a RecyclerView) in the middle; a RecyclerViewWithEmptyAndLoadMore
     * also asks for more rows when scrolled to its end.
     */
    public void setRefreshableView(View view) {
        if (mRefreshableView != null) {
            mBody.removeView(mRefreshableView);
        }
        mRefreshableView = view;
        mBody.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (view instanceof RecyclerViewWithEmptyAndLoadMore) {
            ((RecyclerViewWithEmptyAndLoadMore) view).setOnLoadMoreListener(
                    new RecyclerViewWithEmptyAndLoadMore.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            startLoading();
                        }
                    });
        }
    }

    public View getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Lays the empty view over the refreshable view, replacing any earlier one; a
     * RecyclerViewWithEmptyAndLoadMore shows it only while it has no rows.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mBody.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        mBody.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mRefreshableView instanceof RecyclerViewWithEmptyAndLoadMore) {
            ((RecyclerViewWithEmptyAndLoadMore) mRefreshableView).setEmptyView(emptyView);
        }
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullDownEnabled(boolean enabled) {
        mPullDownEnabled = enabled;
    }

    public void setPullUpEnabled(boolean enabled) {
        mPullUpEnabled = enabled;
    }

    /**
     * False stops loading more until set true again (e.g. after a refresh).
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public boolean isRefreshing() {
        return mRefreshing || mLoading;
    }

    /**
     * Opens the header in its refreshing state and starts a pull-down refresh after the delay, as
     * if the user had pulled.
     */
    public void doPullRefreshing(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /**
     * Ends a refresh or a load: the header collapses and the footer hides.
     */
    public void onRefreshComplete() {
        if (mRefreshing || mHeader.getLayoutParams().height > 0) {
            mRefreshing = false;
            resetHeader();
        }
        if (mLoading) {
            mLoading = false;
            mFooter.setState(ILoadingLayout.State.RESET);
            mFooter.setVisibility(GONE);
        }
    }

    private void startRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeader.setState(ILoadingLayout.State.REFRESHING);
        notifyPull(1f, ILoadingLayout.State.REFRESHING);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        if (!mPullUpEnabled || !mHasMoreData || mLoading || mRefreshing || isContentEmpty()) {
            return;
        }
        mLoading = true;
        mFooter.setState(ILoadingLayout.State.REFRESHING);
        mFooter.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    private boolean isContentEmpty() {
        if (mRefreshableView instanceof RecyclerViewWithEmptyAndLoadMore) {
            return ((RecyclerViewWithEmptyAndLoadMore) mRefreshableView).isEmpty();
        }
        if (mRefreshableView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) mRefreshableView).getAdapter();
            return adapter == null || adapter.getItemCount() == 0;
        }
        return mRefreshableView == null;
    }

    private void resetHeader() {
        setHeaderHeight(0);
        mHeader.setState(ILoadingLayout.State.RESET);
        notifyPull(0f, ILoadingLayout.State.RESET);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
    }

    private void notifyPull(float scale, ILoadingLayout.State state) {
        if (mListener != null) {
            mListener.onPullDownToRefreshing(scale, state);
        }
    }

    private boolean canScroll(int direction) {
        return mRefreshableView != null && mRefreshableView.getVisibility() == VISIBLE
                && mRefreshableView.canScrollVertically(direction);
    }

    /**
     * Starts a header drag on a downward move at the top; starts loading on an upward move at the
     * end. Returns whether a header drag began.
     */
    private boolean checkDrag(float y) {
        if (mRefreshing || mLoading) {
            return false;
        }
        float dy = y - mDownY;
        if (mPullDownEnabled && dy > mTouchSlop && !canScroll(-1)) {
            mDragging = true;
            mDownY = y;
            return true;
        }
        if (dy < -mTouchSlop && !canScroll(1)) {
            startLoading();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || checkDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDrag(ev.getY());
                    return true;
                }
                int height = (int) Math.max(0, (ev.getY() - mDownY) / FRICTION);
                setHeaderHeight(height);
                ILoadingLayout.State state = height >= mRefreshHeight
                        ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
                mHeader.setState(state);
                notifyPull(height / (float) mRefreshHeight, state);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mHeader.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        resetHeader();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * The header and footer: one line of text following the state.
     */
    private static class LoadingLayout extends TextView implements ILoadingLayout {

        private final String mPull, mRelease, mRefreshing;
        private State mState = State.RESET;

        LoadingLayout(Context context, String pull, String release, String refreshing) {
            super(context);
            mPull = pull;
            mRelease = release;
            mRefreshing = refreshing;
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setTextColor(0xFF999999);
        }

        @Override
        public void setState(State state) {
            mState = state;
            setText(state == State.PULL_TO_REFRESH ? mPull : state == State.RELEASE_TO_REFRESH ? mRelease
                    : state == State.REFRESHING ? mRefreshing : "");
        }

        @Override
        public State getState() {
            return mState;
        }
    }
}
