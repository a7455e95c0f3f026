// Stand-in for AMap (com.amap.api.maps): keeps the context the map SDK reads resources with
// (plain stand-in, see README).
package com.amap.api.maps;

import android.content.Context;

/**
 * Holds the application context; every map view calls {@link #initialize(Context)}.
 */
public final class MapsInitializer {

    private static volatile Context sContext;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** @return the context given last, or null before any map exists */
    public static Context getContext() {
        return sContext;
    }
}
