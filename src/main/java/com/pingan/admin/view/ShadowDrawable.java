/*
 * The Builder collects shape, colours, radii and offsets; the private constructor turns them into
 * two paints, one carrying a shadow layer; onBoundsChange works out the fill rectangle; draw
 * paints the shape twice, shadow paint first and plain paint over it, so only the blurred edge of
 * the first shows.
 */
package com.pingan.admin.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A filled background with a soft shadow around it, drawn inside the view's bounds: the fill is
 * inset by the shadow radius plus the offsets so the shadow stays visible.
 */
public class ShadowDrawable extends Drawable {
    /**
     * Shapes: a circle, or a rectangle with rounded corners of shapeRadius.
     */
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND = 2;

    private final Paint mShadowPaint;
    private final Paint mBgPaint;
    private final int mShape;
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;
    private RectF mRect;

    private ShadowDrawable(Builder builder) {
        mShape = builder.shape;
        mShapeRadius = builder.shapeRadius;
        mShadowRadius = builder.shadowRadius;
        mOffsetX = builder.offsetX;
        mOffsetY = builder.offsetY;
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shadow paint is filled with bgColor too, so its shape lies hidden under the fill.
        mShadowPaint.setColor(builder.bgColor);
        mShadowPaint.setShadowLayer(mShadowRadius, mOffsetX, mOffsetY, builder.shadowColor);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(builder.bgColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,100,100, shadowRadius 10, offsetX 0, offsetY 4 give 10,6,90,86; the
        // shadow, drawn 4 px lower, covers 10,10,90,90 and blurs out to the bounds' edges.
        mRect = new RectF(bounds.left + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                bounds.right - mShadowRadius - mOffsetX, bounds.bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until bounds have been set.
        if (mRect == null) return;
        if (mShape == SHAPE_CIRCLE) {
            // The shorter side is the diameter, e.g. an 80x60 rectangle gives a centred circle of
            // radius 30.
            float radius = Math.min(mRect.width(), mRect.height()) / 2;
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mShadowPaint);
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mBgPaint);
        } else {
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the fill paint; the shadow paint keeps its built colours.
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The blurred shadow leaves part of the bounds partly see-through.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Sets the drawable as the view's background; shadows need software drawing.
     */
    public static void setShadowDrawable(View view, ShadowDrawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(drawable);
    }

    public static class Builder {
        /**
         * Unset values stay 0: a shapeRadius of 0 gives square corners, and a shadowRadius of 0
         * makes setShadowLayer remove the shadow.
         */
        private int shape = SHAPE_ROUND;
        private int bgColor;
        private int shapeRadius;
        private int shadowColor;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * Each call makes a new drawable from the Builder's current values, so one Builder can
         * make several.
         */
        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
