// Stand-in for Umeng push (com.umeng.umsdk:push): result callback of enabling/disabling push.
package com.umeng.message;

/**
 * Outcome of {@link PushAgent#enable} and {@link PushAgent#disable}.
 */
public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
