// Stand-in for com.youth.banner (not served): a paged image view (androidx ViewPager) with an
// optional page number and auto play.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Set the images, loader and style, then call start() to build the pages.
 */
public class Banner extends FrameLayout {

    private static final long AUTO_PLAY_DELAY = 2000;

    private final ViewPager mPager;
    private final TextView mNumIndicator;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    /**
     * This stub starts with no indicator, unlike the library's Banner, whose default style is the
     * circle indicator. Here only NUM_INDICATOR draws anything; any other style shows no indicator
     * at all.
     */
    private int mBannerStyle = BannerConfig.NOT_INDICATOR;
    private boolean mAutoPlay = true;

    /**
     * Auto play here keeps running while the user touches or drags the pages, unlike the library,
     * which stops it on touch down and restarts it on release. After the last image this stub
     * jumps back to the first, and the user cannot swipe past either end, whereas the library
     * loops through extra wrap-around pages.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNumIndicator = new TextView(context);
        mNumIndicator.setTextColor(Color.WHITE);
        mNumIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = dp(8);
        mNumIndicator.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x80000000);
        background.setCornerRadius(dp(12));
        mNumIndicator.setBackground(background);
        mNumIndicator.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(pad, pad, pad * 2, pad * 2);
        addView(mNumIndicator, params);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Builds the pages from the images given so far, shows the first and starts auto play.
     */
    public Banner start() {
        mPager.setAdapter(new BannerPagerAdapter());
        updateIndicator();
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlay) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
        return this;
    }

    /**
     * Shows the image at index (from 0).
     */
    public void setCurrentItem(int index) {
        mPager.setCurrentItem(index, false);
        updateIndicator();
    }

    /**
     * Index (from 0) of the image shown.
     */
    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    private void updateIndicator() {
        if (mBannerStyle == BannerConfig.NUM_INDICATOR && !mImages.isEmpty()) {
            mNumIndicator.setText((mPager.getCurrentItem() + 1) + "/" + mImages.size());
            mNumIndicator.setVisibility(VISIBLE);
        } else {
            mNumIndicator.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    /**
     * One page per image, its view made and filled by the image loader.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView view = mImageLoader != null ? mImageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
