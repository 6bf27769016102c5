/*
 * Draws a loading spinner: a 90-degree arc with round caps over a ring of the same radius and
 * stroke, both centred in the drawable's bounds. A ValueAnimator sweeps from 0 to 360 degrees once
 * a second without end. Each frame stores the angle in mRotation and invalidates, so draw repaints
 * the arc at the new angle. setStyle takes its radius and stroke from the screen density, and stop
 * puts the arc back at rest at the top.
 */
package com.solmevia.skydesign.textbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The loading spinner of a text button: a quarter arc turning around a full ring. A colour filter
 * tints the arc; the ring keeps its own colour.
 */
class CircularProgressDrawable extends Drawable implements Animatable {
    /**
     * Style values for setStyle; any value other than LARGE is treated as DEFAULT.
     */
    static final int LARGE = 0;
    static final int DEFAULT = 1;

    private static final long TURN_DURATION_MS = 1000L;
    private static final float ARC_SWEEP = 90f;

    private final float mDensity;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    /**
     * Gives the rotation in degrees. With the linear interpolator and infinite repeat set in the
     * constructor, it makes one full turn per TURN_DURATION_MS.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mCenterRadius;
    private float mRotation;

    CircularProgressDrawable(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // The ring stays transparent until setRingColor is called, so by default only the arc
        // shows.
        mRingPaint.setColor(Color.TRANSPARENT);
        // mDensity must already be set here, because setStyle scales both sizes by it.
        setStyle(DEFAULT);
        mAnimator.setDuration(TURN_DURATION_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mRotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    /** LARGE: 11dp radius and 3dp stroke; DEFAULT: 7.5dp radius and 2.5dp stroke. */
    void setStyle(int style) {
        if (style == LARGE) {
            mCenterRadius = 11f * mDensity;
            setStrokeWidth(3f * mDensity);
        } else {
            mCenterRadius = 7.5f * mDensity;
            setStrokeWidth(2.5f * mDensity);
        }
    }

    void setStrokeWidth(float strokeWidth) {
        mArcPaint.setStrokeWidth(strokeWidth);
        mRingPaint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    void setRingColor(int color) {
        mRingPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Leaves room for the radius plus one full stroke on each side. For example, DEFAULT at
        // density 2 gives (15 + 5) * 2 = 40 px.
        return (int) Math.ceil((mCenterRadius + mArcPaint.getStrokeWidth()) * 2);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // The oval's size comes from mCenterRadius alone, not from the bounds, so larger bounds
        // only add empty margin around the centred spinner.
        mArcBounds.set(bounds.exactCenterX() - mCenterRadius, bounds.exactCenterY() - mCenterRadius,
                bounds.exactCenterX() + mCenterRadius, bounds.exactCenterY() + mCenterRadius);
        canvas.drawOval(mArcBounds, mRingPaint);
        // Canvas angle 0 points to 3 o'clock, so subtracting 90 starts the arc at 12 o'clock. At
        // mRotation 0 the arc spans from 12 to 3 o'clock, clockwise.
        canvas.drawArc(mArcBounds, mRotation - 90f, ARC_SWEEP, false, mArcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the arc fades; the ring keeps its own alpha.
        mArcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mArcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because most of the bounds stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void stop() {
        // cancel sends no further updates, so mRotation would keep the last frame's angle; it is
        // reset here and redrawn so the arc rests at the top.
        mAnimator.cancel();
        mRotation = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
