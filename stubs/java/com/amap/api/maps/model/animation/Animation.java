// Stand-in for AMap (com.amap.api.maps.model.animation): base of marker animations (plain
// stand-in, see README).
package com.amap.api.maps.model.animation;

/**
 * A marker animation of a given length; see Marker.startAnimation().
 */
public abstract class Animation {

    private long mDuration = 250;

    /** @param duration length in milliseconds */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    /** Told when an animation starts and ends (on the main thread). */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
