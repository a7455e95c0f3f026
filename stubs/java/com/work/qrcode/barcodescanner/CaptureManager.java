// Stand-in for the maker's com.work.qrcode library: scanning life cycle of a capture screen,
// handed on to zxing-android-embedded's CaptureManager.
package com.work.qrcode.barcodescanner;

import android.app.Activity;

/**
 * zxing-android-embedded's CaptureManager (camera permission, orientation, beep, life cycle) that
 * hands a decoded code to an {@link OnCaptureResultListener} instead of finishing the activity
 * with it, when one is set.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    /** Receives the decoded code. */
    public interface OnCaptureResultListener {
        void onCaptureResult(BarcodeResult result);
    }

    private final DecoratedBarcodeView mBarcodeView;
    private OnCaptureResultListener mListener;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        mBarcodeView = barcodeView;
    }

    public void setOnCaptureResultListener(OnCaptureResultListener listener) {
        mListener = listener;
    }

    /** Stops decoding camera frames (the preview keeps running); {@link #decode()} starts again. */
    public void stopDecode() {
        mBarcodeView.getBarcodeView().stopDecoding();
    }

    @Override
    protected void returnResult(com.journeyapps.barcodescanner.BarcodeResult rawResult) {
        if (mListener != null) {
            mListener.onCaptureResult(new BarcodeResult(rawResult));
        } else {
            super.returnResult(rawResult);
        }
    }
}
