// Stand-in for com.youth.banner (not served): the indicator styles of a Banner.
package com.youth.banner;

/**
 * Values for Banner.setBannerStyle.
 */
public class BannerConfig {

    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A "current/total" page number at the bottom right. */
    public static final int NUM_INDICATOR = 2;
}
