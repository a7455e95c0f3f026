// Stand-in for the maker's com.workstation.view library: the material menu icon (burger, arrow,
// close, check) drawn with lines.
package com.workstation.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws one of the {@link IconState} icons in a square centred in its bounds.
 */
public class MaterialMenuDrawable extends Drawable {

    /** The icons the drawable can show. */
    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private IconState mState = IconState.BURGER;

    /**
     * @param color       line colour
     * @param strokeWidth line width in pixels
     */
    public MaterialMenuDrawable(int color, float strokeWidth) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setIconState(IconState state) {
        mState = state;
        invalidateSelf();
    }

    public IconState getIconState() {
        return mState;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The icon takes the middle half of the smaller side, as the 24dp icon in a 48dp button.
        float s = Math.min(b.width(), b.height()) / 2f;
        float l = b.exactCenterX() - s / 2;
        float t = b.exactCenterY() - s / 2;
        mPath.reset();
        switch (mState) {
            case ARROW:
                mPath.moveTo(l, t + s / 2);
                mPath.lineTo(l + s, t + s / 2);
                mPath.moveTo(l + s / 2, t);
                mPath.lineTo(l, t + s / 2);
                mPath.lineTo(l + s / 2, t + s);
                break;
            case X:
                mPath.moveTo(l, t);
                mPath.lineTo(l + s, t + s);
                mPath.moveTo(l + s, t);
                mPath.lineTo(l, t + s);
                break;
            case CHECK:
                mPath.moveTo(l, t + s * 0.55f);
                mPath.lineTo(l + s * 0.38f, t + s * 0.9f);
                mPath.lineTo(l + s, t + s * 0.15f);
                break;
            default:
                for (int i = 0; i < 3; i++) {
                    float y = t + s * (0.1f + 0.4f * i);
                    mPath.moveTo(l, y);
                    mPath.lineTo(l + s, y);
                }
                break;
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
