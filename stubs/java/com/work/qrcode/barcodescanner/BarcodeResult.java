// Stand-in for the maker's com.work.qrcode library: one decoded code, over zxing-android-embedded's
// BarcodeResult.
package com.work.qrcode.barcodescanner;

/**
 * A code read by the camera; {@link #toString()} is its text.
 */
public class BarcodeResult {

    private final com.journeyapps.barcodescanner.BarcodeResult mResult;

    public BarcodeResult(com.journeyapps.barcodescanner.BarcodeResult result) {
        mResult = result;
    }

    public String getText() {
        return mResult.getText();
    }

    @Override
    public String toString() {
        return mResult.getText();
    }
}
