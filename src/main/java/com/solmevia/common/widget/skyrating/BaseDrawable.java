/*
 * Subclasses paint in onDraw and pick their filter with resolveColorFilter, because draw itself
 * applies neither the alpha nor any filter; onDraw must read getAlpha and resolveColorFilter to
 * honour them. The tint list, the tint mode and the drawable state feed updateTintFilter, which
 * rebuilds a PorterDuffColorFilter from the tint's color for the current state. Its result tells
 * the tint setters whether to invalidate and tells the framework whether a state change needs a
 * redraw.
 */
package com.solmevia.common.widget.skyrating;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A drawable that keeps its own alpha, color filter and tint, and draws through onDraw in its
 * bounds' coordinates. A set color filter wins over the tint.
 */
public abstract class BaseDrawable extends Drawable {
    private int mAlpha = 0xFF;
    private ColorFilter mColorFilter;
    private ColorStateList mTintList;
    private PorterDuff.Mode mTintMode = PorterDuff.Mode.SRC_IN;
    private PorterDuffColorFilter mTintFilter;

    protected abstract void onDraw(Canvas canvas, int width, int height);

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // onDraw is never called with a zero width or height.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        // Saving before the translate and restoring to that count undoes the translate and any
        // saves onDraw leaves open, so the caller's canvas comes back unchanged.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        onDraw(canvas, bounds.width(), bounds.height());
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(int alpha) {
        // Setting the same alpha again skips the redraw.
        if (mAlpha != alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }
    }

    @Nullable
    @Override
    public ColorFilter getColorFilter() {
        return mColorFilter;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Unlike setAlpha, this invalidates even when the same filter is set again.
        mColorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        mTintList = tint;
        // Redraws only when updateTintFilter reports a built or dropped filter.
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
        mTintMode = tintMode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        // Only a stateful tint makes the framework deliver state changes here.
        return mTintList != null && mTintList.isStateful();
    }

    @Override
    protected boolean onStateChange(@NonNull int[] state) {
        // Returns true whenever a tint list and mode are set, so each state change redraws even if
        // the color stays the same.
        return updateTintFilter();
    }

    private boolean updateTintFilter() {
        // A null list or a null mode drops the tint filter; clearing an already cleared tint
        // returns false and skips the redraw.
        if (mTintList == null || mTintMode == null) {
            boolean hadFilter = mTintFilter != null;
            mTintFilter = null;
            return hadFilter;
        }
        // The default color applies when no entry of the list matches the current state.
        int color = mTintList.getColorForState(getState(), mTintList.getDefaultColor());
        mTintFilter = new PorterDuffColorFilter(color, mTintMode);
        return true;
    }

    /**
     * The color filter to draw with: the one set, else the tint's.
     */
    protected ColorFilter resolveColorFilter() {
        return mColorFilter != null ? mColorFilter : mTintFilter;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever onDraw paints.
        return PixelFormat.TRANSLUCENT;
    }
}
