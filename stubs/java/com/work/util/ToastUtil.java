// Stand-in for the maker's com.work.util library: short messages shown as Android Toasts.
package com.work.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a Toast. The four kinds (success, warning, error, info) only tell the
 * callers' intent apart; each shows the text as given.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void success(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void success(Context context, int resId) {
        show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void warning(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void warning(Context context, int resId) {
        show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void error(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void error(Context context, int resId) {
        show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void info(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void info(Context context, int resId) {
        show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    /** @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG} */
    public static void info(Context context, int resId, int duration) {
        show(context, context.getText(resId), duration);
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
