// Stand-in for the maker's com.work.util library: app settings kept in SharedPreferences.
package com.work.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the app in one SharedPreferences file. The application calls
 * {@link #init(Context)} in its onCreate; every other member needs it.
 */
public final class SharedUtils {

    /** Name of the SharedPreferences file. */
    public static final String FILE_NAME = "work_shared_data";

    private static SharedPreferences sPreferences;

    private SharedUtils() {
    }

    /** Opens the settings file of this application; a second call reopens it. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sPreferences = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences preferences() {
        if (sPreferences == null) {
            throw new IllegalStateException("SharedUtils.init(Context) must be called (in Application.onCreate) first");
        }
        return sPreferences;
    }

    public static void putData(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putData(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void putData(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void putData(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /** @return the stored text, or "" when none is stored */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void removeData(String key) {
        preferences().edit().remove(key).apply();
    }
}
