// Stand-in for Umeng analytics (com.umeng.umsdk:analytics): a statistics service that can't be had
// here (the served SDK fails bytecode verification under Robolectric), so every report is dropped.
package com.umeng.analytics;

import android.content.Context;

/**
 * Usage statistics; nothing is recorded or sent.
 */
public class MobclickAgent {

    /** Page/session start of an activity. */
    public static void onResume(Context context) {
    }

    /** Page/session end of an activity. */
    public static void onPause(Context context) {
    }

    /** The user signed in with {@code id} through {@code provider}. */
    public static void onProfileSignIn(String provider, String id) {
    }

    /** The user signed out. */
    public static void onProfileSignOff() {
    }
}
