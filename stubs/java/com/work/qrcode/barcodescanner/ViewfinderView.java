// Stand-in for the maker's com.work.qrcode library: the scanner's viewfinder, the
// zxing-android-embedded one plus an offline state.
package com.work.qrcode.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * zxing-android-embedded's viewfinder (mask, laser, result points). While the network is down
 * the laser stops and a notice is drawn in the scanning frame.
 */
public class ViewfinderView extends com.journeyapps.barcodescanner.ViewfinderView {

    private static final String OFFLINE_TEXT = "网络不可用，请检查网络设置";

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOffline;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** @param offline true when there is no network: scanning is shown as stopped */
    public void networkChange(boolean offline) {
        mOffline = offline;
        setLaserVisibility(!offline);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOffline) {
            Rect frame = framingRect;
            float x = frame != null ? frame.exactCenterX() : getWidth() / 2f;
            float y = frame != null ? frame.exactCenterY() : getHeight() / 2f;
            canvas.drawText(OFFLINE_TEXT, x, y, mTextPaint);
        }
    }
}
