/*
 * Draws one inner drawable repeated across its bounds, either as many times as fit or as a fixed
 * number of evenly spaced tiles. The canvas is scaled so a tile fills the full height, and tiles
 * are then laid out in unscaled drawable units.
 */
package com.solmevia.common.widget.skyrating;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class TileDrawable extends BaseDrawable {
    private Drawable mDrawable;
    private int mTileCount = -1;

    public TileDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    @Override // com.solmevia.common.widget.skyrating.BaseDrawable
    public final void onDraw(Canvas canvas, int width, int height) {
        this.mDrawable.setAlpha(getAlpha());
        ColorFilter colorFilter = resolveColorFilter();
        if (colorFilter != null) {
            this.mDrawable.setColorFilter(colorFilter);
        }
        int intrinsicHeight = this.mDrawable.getIntrinsicHeight();
        // For example, height 48 with an intrinsic height of 24 gives a scale of 2, so a width of
        // 300 becomes 150 units for the layout below.
        float scale = (float) height / intrinsicHeight;
        canvas.scale(scale, scale);
        float scaledWidth = width / scale;
        int tileCount = this.mTileCount;
        if (tileCount < 0) {
            // No fixed count: repeat the tile until the width is filled
            int intrinsicWidth = this.mDrawable.getIntrinsicWidth();
            for (int x = 0; x < scaledWidth; x += intrinsicWidth) {
                this.mDrawable.setBounds(x, 0, intrinsicWidth + x, intrinsicHeight);
                this.mDrawable.draw(canvas);
            }
            return;
        }
        // Fixed count: center each tile in an equal slot
        float slotWidth = scaledWidth / tileCount;
        for (int index = 0; index < this.mTileCount; index++) {
            int tileWidth = this.mDrawable.getIntrinsicWidth();
            float left = ((index + 0.5f) * slotWidth) - (tileWidth / 2.0f);
            this.mDrawable.setBounds(Math.round(left), 0, Math.round(left + tileWidth), intrinsicHeight);
            this.mDrawable.draw(canvas);
        }
    }

    public Drawable getDrawable() {
        return this.mDrawable;
    }

    public int getTileCount() {
        return this.mTileCount;
    }

    /**
     * A negative count, as in the default of -1, selects fill mode in onDraw; invalidating makes
     * the new layout take effect on the next draw.
     */
    public void setTileCount(int tileCount) {
        this.mTileCount = tileCount;
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    @NonNull
    public Drawable mutate() {
        // The inner drawable is replaced by its mutated result, so later alpha, filter and bounds
        // changes apply to that instance rather than to state it may share with other drawables.
        this.mDrawable = this.mDrawable.mutate();
        return this;
    }
}
