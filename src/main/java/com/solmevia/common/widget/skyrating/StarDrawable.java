/*
 * Builds a three-layer rating drawable from RatingAttr and tints its tiled star layers. Layers 0,
 * 1 and 2 are tagged with the platform background, secondaryProgress and progress ids. The
 * background layer holds a TileDrawable directly. Each progress layer wraps one in a ClipDrawable.
 * The constructor tags the layers before initStyle, because initStyle and every later call find
 * tiles by these ids.
 */
package com.solmevia.common.widget.skyrating;

import android.annotation.SuppressLint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StarDrawable extends LayerDrawable {
    public StarDrawable(RatingAttr ratingAttr) {
        super(ratingAttr.getLayerList());
        // The layer list must have at least three entries in this order, or these ids land on the
        // wrong layers and the casts in getTileDrawableByLayerId fail.
        setId(0, android.R.id.background);
        setId(1, android.R.id.secondaryProgress);
        setId(2, android.R.id.progress);
        initStyle(ratingAttr);
    }

    @SuppressLint({"NewApi"})
    private TileDrawable getTileDrawableByLayerId(int layerId) {
        Drawable layer = findDrawableByLayerId(layerId);
        if (layerId == android.R.id.background) {
            return (TileDrawable) layer;
        }
        // Progress layers wrap their tile drawable in a ClipDrawable
        if (layerId == android.R.id.secondaryProgress || layerId == android.R.id.progress) {
            return (TileDrawable) ((ClipDrawable) layer).getDrawable();
        }
        // Only the three ids tagged in the constructor are supported; any other id is rejected
        // here.
        throw new RuntimeException();
    }

    private void initStyle(RatingAttr ratingAttr) {
        TileDrawable backgroundTile = getTileDrawableByLayerId(android.R.id.background);
        TileDrawable secondaryTile = getTileDrawableByLayerId(android.R.id.secondaryProgress);
        TileDrawable progressTile = getTileDrawableByLayerId(android.R.id.progress);
        backgroundTile.setTileCount(ratingAttr.getStarCount());
        secondaryTile.setTileCount(ratingAttr.getStarCount());
        progressTile.setTileCount(ratingAttr.getStarCount());
        // A null colour leaves that layer's tint as it was, so each of the three colours can be
        // set on its own.
        if (ratingAttr.getBgColor() != null) {
            backgroundTile.setTintList(ratingAttr.getBgColor());
        }
        if (ratingAttr.getSecondaryStarColor() != null) {
            secondaryTile.setTintList(ratingAttr.getSecondaryStarColor());
        }
        if (ratingAttr.getStarColor() != null) {
            progressTile.setTintList(ratingAttr.getStarColor());
        }
    }

    /**
     * The width-to-height ratio of one star image, read from the progress tile's inner drawable; a
     * 24×24 star gives 1.0.
     */
    public float getTileRatio() {
        Drawable drawable = getTileDrawableByLayerId(android.R.id.progress).getDrawable();
        return (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
    }

    public void setStarCount(int starCount) {
        getTileDrawableByLayerId(android.R.id.background).setTileCount(starCount);
        getTileDrawableByLayerId(android.R.id.secondaryProgress).setTileCount(starCount);
        getTileDrawableByLayerId(android.R.id.progress).setTileCount(starCount);
    }
}
