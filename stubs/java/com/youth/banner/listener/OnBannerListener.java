// Stand-in for com.youth.banner (not served): told when a banner page is tapped.
package com.youth.banner.listener;

/**
 * Receives the index (from 0) of the tapped image.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
