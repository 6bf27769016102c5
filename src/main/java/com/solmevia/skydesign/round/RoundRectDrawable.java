/*
 * Paints a ColorStateList colour into its bounds, with one radius shared by draw and getOutline.
 * The colour is resolved in the constructor for the starting state, then again in onStateChange
 * whenever the owner pushes a new state.
 */
package com.solmevia.skydesign.round;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rectangle with rounded corners, filled with the colour of a ColorStateList for the current
 * state. Its outline has the same corners, so shadows and clipping follow them.
 */
public class RoundRectDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final ColorStateList mBackground;
    private float mRadius;

    public RoundRectDrawable(ColorStateList background) {
        mBackground = background;
        mPaint.setColor(background.getColorForState(getState(), background.getDefaultColor()));
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        // An unchanged radius returns early, so repeated calls cause no redraw.
        if (radius == mRadius) {
            return;
        }
        mRadius = radius;
        invalidateSelf();
    }

    public void setRadius(int radius) {
        setRadius((float) radius);
    }

    @Override
    public void draw(Canvas canvas) {
        // drawRoundRect takes float bounds, so the integer bounds are copied into the reused RectF
        // on each draw.
        mBounds.set(getBounds());
        canvas.drawRoundRect(mBounds, mRadius, mRadius, mPaint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), mRadius);
    }

    @Override
    public boolean isStateful() {
        // Views push state only into drawables that report stateful, so this lets onStateChange be
        // reached for a stateful list.
        return mBackground.isStateful() || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = mBackground.getColorForState(state, mBackground.getDefaultColor());
        // Returning false when the colour is unchanged spares a redraw. Returning true makes
        // setState invalidate.
        if (color == mPaint.getColor()) {
            return false;
        }
        mPaint.setColor(color);
        return true;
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
        // The rounded corners leave transparent pixels, so the drawable is never reported opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
