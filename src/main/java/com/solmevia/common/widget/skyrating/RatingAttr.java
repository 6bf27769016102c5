package com.solmevia.common.widget.skyrating;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * What a SkyRatingBar draws: the star count, the unfilled and filled star images and the colors
 * of the background, secondary and filled stars (null keeps the image's own).
 */
public class RatingAttr {
    private final Context context;
    private final int starCount;
    private final int unfilledRes;
    private final int filledRes;
    private final ColorStateList bgColor;
    private final ColorStateList secondaryStarColor;
    private final ColorStateList starColor;

    public RatingAttr(Context context, int starCount, int unfilledRes, int filledRes,
                      @Nullable ColorStateList bgColor, @Nullable ColorStateList secondaryStarColor,
                      @Nullable ColorStateList starColor) {
        this.context = context;
        this.starCount = starCount;
        this.unfilledRes = unfilledRes;
        this.filledRes = filledRes;
        this.bgColor = bgColor;
        this.secondaryStarColor = secondaryStarColor;
        this.starColor = starColor;
    }

    /**
     * The layers in StarDrawable's order: background, secondary progress, progress; the two
     * progress layers are clipped from the start.
     */
    public Drawable[] getLayerList() {
        return new Drawable[]{
                new TileDrawable(AppCompatResources.getDrawable(context, unfilledRes)),
                new ClipDrawable(new TileDrawable(AppCompatResources.getDrawable(context, filledRes)), Gravity.START, ClipDrawable.HORIZONTAL),
                new ClipDrawable(new TileDrawable(AppCompatResources.getDrawable(context, filledRes)), Gravity.START, ClipDrawable.HORIZONTAL)
        };
    }

    public int getStarCount() {
        return starCount;
    }

    @Nullable
    public ColorStateList getBgColor() {
        return bgColor;
    }

    @Nullable
    public ColorStateList getSecondaryStarColor() {
        return secondaryStarColor;
    }

    @Nullable
    public ColorStateList getStarColor() {
        return starColor;
    }
}
