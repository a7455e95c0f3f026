// Stand-in for AMap search (com.amap.api.services.help): place suggestions while typing. They come
// from AMap's own servers, which can't be had here, so every search finds nothing (see README).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests places for a keyword. With no place data here the answer is always an empty list
 * (code 1000), given to the listener on the main thread.
 */
public class Inputtips {

    /** Answer of a suggestion search. */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private InputtipsListener mListener;

    /** @param query the keyword and city; with no place data here, not looked at */
    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InputtipsListener listener = mListener;
                if (listener != null) listener.onGetInputtips(new ArrayList<Tip>(), 1000);
            }
        });
    }
}
