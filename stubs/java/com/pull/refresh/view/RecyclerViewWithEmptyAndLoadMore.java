// Stand-in for the maker's com.pull.refresh library (not to be had): a RecyclerView with an empty view and a load-more hook.
package com.pull.refresh.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows its empty view instead of itself while the adapter has no rows, and tells its load-more
 * listener when the user scrolls down to the end of the list.
 */
public class RecyclerViewWithEmptyAndLoadMore extends RecyclerView {

    /**
     * Told when the user has scrolled to the last row.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View mEmptyView;
    private boolean mEmptyHeader;
    private OnLoadMoreListener mLoadMoreListener;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public RecyclerViewWithEmptyAndLoadMore(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkEmpty();
    }

    /**
     * The view shown while the list is empty; the caller places it (a sibling over this view).
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null && mEmptyView != emptyView) {
            mEmptyView.setVisibility(GONE);
        }
        mEmptyView = emptyView;
        checkEmpty();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * True when the adapter's first row is a header that stays on screen: the list then counts as
     * empty with that one row, and the empty view is shown below it.
     */
    public void setEmptyHeader(boolean emptyHeader) {
        mEmptyHeader = emptyHeader;
        checkEmpty();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * No adapter, no rows, or (with an empty header) the header row only.
     */
    public boolean isEmpty() {
        Adapter adapter = getAdapter();
        return adapter == null || adapter.getItemCount() <= (mEmptyHeader ? 1 : 0);
    }

    private void checkEmpty() {
        if (mEmptyView == null) {
            setVisibility(VISIBLE);
            return;
        }
        boolean empty = isEmpty();
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty && !mEmptyHeader ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mEmptyView != null) {
            // Below the header row when it stays; otherwise in place of the list.
            mEmptyView.setTranslationY(mEmptyHeader && getChildCount() > 0 ? getChildAt(0).getBottom() : 0);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && mLoadMoreListener != null && !canScrollVertically(1)) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
