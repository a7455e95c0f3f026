// Stand-in for AMap (com.amap.api.maps.model): a marker kept as a plain object on the stand-in map
// (see README).
package com.amap.api.maps.model;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

/**
 * A marker of an {@link AMap}, made by AMap.addMarker(). Its state is plain fields the map draws
 * and hit-tests; every change redraws the map. May be changed from any thread.
 */
public final class Marker {

    private final AMap mMap;
    private final List<Marker> mOwner;
    private final Runnable mRedraw;

    private volatile LatLng mPosition;
    /** Screen pixel the marker is pinned to (setPositionByPixels), or null. */
    private volatile Point mPinned;
    private volatile BitmapDescriptor mIcon;
    private volatile String mTitle;
    private volatile String mSnippet;
    private volatile boolean mVisible;
    private volatile boolean mInfoWindowShown;
    private volatile float mAlpha = 1f;
    private final float mAnchorU;
    private final float mAnchorV;
    private final boolean mDraggable;
    private volatile Object mObject;
    private volatile Animation mAnimation;
    private volatile Animation.AnimationListener mAnimationListener;

    /**
     * @param owner  the map's marker list, which this marker is added to and removed from
     * @param redraw asks the map view to draw again
     */
    public Marker(AMap map, List<Marker> owner, Runnable redraw, MarkerOptions options) {
        mMap = map;
        mOwner = owner;
        mRedraw = redraw;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mVisible = options.isVisible();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mDraggable = options.isDraggable();
        owner.add(this);
    }

    /** @return the map position; for a pinned marker, the position under its pixel right now */
    public LatLng getPosition() {
        Point pinned = mPinned;
        return pinned != null ? mMap.getProjection().fromScreenLocation(pinned) : mPosition;
    }

    public void setPosition(LatLng position) {
        mPinned = null;
        mPosition = position;
        mRedraw.run();
    }

    /** Fixes the marker to a screen pixel: camera moves then change its map position. */
    public void setPositionByPixels(int x, int y) {
        mPinned = new Point(x, y);
        mRedraw.run();
    }

    /** @return the pinned screen pixel, or null */
    public Point getPinnedPixel() {
        return mPinned;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mRedraw.run();
    }

    /** @return the icon, or null for the default pin */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setTitle(String title) {
        mTitle = title;
        mRedraw.run();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
        mRedraw.run();
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mRedraw.run();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        mRedraw.run();
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public Object getObject() {
        return mObject;
    }

    /** Draws this marker above all others. */
    public void setToTop() {
        if (mOwner.remove(this)) {
            mOwner.add(this);
        }
        mRedraw.run();
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
        mRedraw.run();
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
        mRedraw.run();
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /** @return whether the marker is still on its map */
    public boolean isRemoved() {
        return !mOwner.contains(this);
    }

    public void remove() {
        mOwner.remove(this);
        mRedraw.run();
    }

    /** Removes the marker and lets go of its icon. */
    public void destroy() {
        remove();
        mIcon = null;
        mObject = null;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        mAnimationListener = listener;
    }

    /**
     * Plays the set animation on the main thread: the listener hears the start at once and the
     * end after the animation's duration, when an alpha animation leaves its end alpha.
     *
     * @return false when no animation is set
     */
    public boolean startAnimation() {
        final Animation animation = mAnimation;
        final Animation.AnimationListener listener = mAnimationListener;
        if (animation == null) {
            return false;
        }
        // The alpha is set to the start value, then jumps to the end value with no steps between,
        // unlike AMap, which fades the marker over the duration.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (animation instanceof AlphaAnimation) {
                    setAlpha(((AlphaAnimation) animation).getFromAlpha());
                }
                if (listener != null) listener.onAnimationStart();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animation instanceof AlphaAnimation) {
                    setAlpha(((AlphaAnimation) animation).getToAlpha());
                }
                if (listener != null) listener.onAnimationEnd();
            }
        }, animation.getDuration());
        return true;
    }
}
