// Stand-in for Umeng push (com.umeng.umsdk:push): a push service that can't be had here (the served
// SDK fails bytecode verification under Robolectric). It keeps the aliases in memory and answers
// through the callbacks; no message is ever received.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The push client of this app. Callbacks arrive on the main thread, after the call returns, as
 * the real client answers asynchronously.
 */
public class PushAgent {

    private static PushAgent sInstance;
    private static Context sApplication;

    private final Map<String, String> mAliases = new HashMap<>();

    private PushAgent() {
    }

    /** One agent per application (a new application, as in each Robolectric test, gets a new one). */
    public static synchronized PushAgent getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sApplication != application) {
            sInstance = new PushAgent();
            sApplication = application;
        }
        return sInstance;
    }

    /** The real client counts app starts for push statistics; nothing to count here. */
    public void onAppStart() {
    }

    /**
     * This stub always answers with onSuccess, unlike the Umeng client, which can also report a
     * failure through onFailure.
     */
    public void enable(final IUmengCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * As with enable, this stub never calls onFailure, unlike the Umeng client.
     */
    public void disable(final IUmengCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /** Binds {@code alias} of kind {@code type} to this device, replacing the alias of that kind. */
    public void setAlias(final String alias, String type, final UTrack.ICallBack callback) {
        final boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(type);
        if (ok) {
            synchronized (mAliases) {
                mAliases.put(type, alias);
            }
        }
        answer(callback, ok, ok ? "alias set" : "alias or type is empty");
    }

    /** Unbinds {@code alias} of kind {@code type}; fails when it is not the bound one. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok;
        synchronized (mAliases) {
            ok = alias != null && alias.equals(mAliases.get(type));
            if (ok) {
                mAliases.remove(type);
            }
        }
        answer(callback, ok, ok ? "alias deleted" : "alias not bound");
    }

    /** @return the alias bound for {@code type}, or null */
    public String getAlias(String type) {
        synchronized (mAliases) {
            return mAliases.get(type);
        }
    }

    private void answer(final UTrack.ICallBack callback, final boolean ok, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onMessage(ok, message);
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
