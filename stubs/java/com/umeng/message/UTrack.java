// Stand-in for Umeng push (com.umeng.umsdk:push): holder of the alias callback type.
package com.umeng.message;

/**
 * Alias tracking of the push service.
 */
public class UTrack {

    /** Outcome of setting or deleting an alias. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
