// Stand-in for AMap (com.amap.api.maps.model.animation): fades a marker (plain stand-in, see
// README).
package com.amap.api.maps.model.animation;

/**
 * Takes the marker's alpha from one value to another (0 transparent, 1 opaque).
 */
public class AlphaAnimation extends Animation {

    private final float mFromAlpha;
    private final float mToAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return mFromAlpha;
    }

    public float getToAlpha() {
        return mToAlpha;
    }
}
