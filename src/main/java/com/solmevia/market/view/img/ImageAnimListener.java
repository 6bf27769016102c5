/*
 * Animates the size of an image preview's vpImage. Each frame writes the Integer animated value
 * into one dimension of the shared layout params and reapplies them so the view lays itself out
 * again.
 */
package com.solmevia.market.view.img;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class ImageAnimListener implements ValueAnimator.AnimatorUpdateListener {

    // Selects which preview animation step this listener applies.
    private final int type;
    private final ViewGroup.LayoutParams params;
    private final ImagePreviewView view;

    public ImageAnimListener(ViewGroup.LayoutParams params, ImagePreviewView view, int type) {
        this.type = type;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            case 0:
                // Types 0 and 2 set the width, while 1 and any other value set the height. Two
                // listeners sharing one params instance can therefore animate width and height
                // together without overwriting each other.
                params.width = (Integer) animation.getAnimatedValue();
                // Changing params.width alone does not resize the view; setLayoutParams is what
                // requests a new layout. For example, an animated value of 600 gives vpImage a
                // width of 600 pixels.
                view.getBinding().vpImage.setLayoutParams(params);
                return;
            case 1:
                params.height = (Integer) animation.getAnimatedValue();
                view.getBinding().vpImage.setLayoutParams(params);
                return;
            case 2:
                params.width = (Integer) animation.getAnimatedValue();
                view.getBinding().vpImage.setLayoutParams(params);
                return;
            default:
                params.height = (Integer) animation.getAnimatedValue();
                view.getBinding().vpImage.setLayoutParams(params);
        }
    }
}
