// Stand-in for the maker's com.pull.refresh library (not to be had): the common part of the list dividers.
package com.pull.refresh.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of a color and size after every row, except after the last one unless asked.
 * Subclasses say where the divider goes (below or to the right of a row).
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;
    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    /**
     * Size in pixels of the divider after the row at an adapter position.
     */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    private final Paint mPaint = new Paint();
    private final SizeProvider mSizeProvider;
    private final boolean mShowLastDivider;
    private final Rect mBounds = new Rect();

    protected FlexibleDividerDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSizeProvider = builder.mSizeProvider;
        mShowLastDivider = builder.mShowLastDivider;
    }

    /**
     * Whether the row at the position is in the last row (or column) the divider runs along.
     */
    protected abstract boolean isLast(int position, RecyclerView parent);

    /**
     * Where the divider of a child goes, given its size.
     */
    protected abstract void getDividerBounds(Rect bounds, View child, RecyclerView parent, int size);

    /**
     * Room left for the divider of a row.
     */
    protected abstract void setItemOffsets(Rect outRect, int size);

    private int sizeOf(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION || (!mShowLastDivider && isLast(position, parent))) {
            return 0;
        }
        return mSizeProvider.dividerSize(position, parent);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int size = sizeOf(parent.getChildAdapterPosition(view), parent);
        outRect.set(0, 0, 0, 0);
        if (size > 0) {
            setItemOffsets(outRect, size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int size = sizeOf(parent.getChildAdapterPosition(child), parent);
            if (size > 0) {
                getDividerBounds(mBounds, child, parent, size);
                c.drawRect(mBounds, mPaint);
            }
        }
    }

    protected static int itemCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Settings of a divider; each setter returns the builder of the subclass.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {

        protected final Context mContext;
        private int mColor = DEFAULT_COLOR;
        private SizeProvider mSizeProvider = constant(DEFAULT_SIZE);
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public T color(int color) {
            mColor = color;
            return (T) this;
        }

        public T colorResId(int colorResId) {
            return color(ContextCompat.getColor(mContext, colorResId));
        }

        public T size(int size) {
            mSizeProvider = constant(size);
            return (T) this;
        }

        public T sizeResId(int sizeResId) {
            return size(mContext.getResources().getDimensionPixelSize(sizeResId));
        }

        public T sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            mShowLastDivider = true;
            return (T) this;
        }

        private static SizeProvider constant(final int size) {
            return new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
        }
    }
}
