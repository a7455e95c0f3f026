// Stand-in for the maker's com.work.qrcode library: the camera scanner view, handed on to
// zxing-android-embedded's DecoratedBarcodeView.
package com.work.qrcode.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * zxing-android-embedded's scanner view (camera preview, viewfinder, status text, torch) whose
 * viewfinder is this package's {@link ViewfinderView} with its offline state.
 */
public class DecoratedBarcodeView extends com.journeyapps.barcodescanner.DecoratedBarcodeView {

    private ViewfinderView mViewFinder;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useViewFinder(context);
    }

    /** Puts this package's viewfinder in place of the library's one (same id, index and size). */
    private void useViewFinder(Context context) {
        com.journeyapps.barcodescanner.ViewfinderView old = super.getViewFinder();
        if (old instanceof ViewfinderView) {
            mViewFinder = (ViewfinderView) old;
            return;
        }
        mViewFinder = new ViewfinderView(context, null);
        int index = getChildCount();
        if (old != null) {
            mViewFinder.setId(old.getId());
            index = indexOfChild(old);
            removeView(old);
        }
        addView(mViewFinder, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mViewFinder.setCameraPreview(getBarcodeView());
    }

    @Override
    public ViewfinderView getViewFinder() {
        return mViewFinder;
    }
}
