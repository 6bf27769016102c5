/*
 * Bridges a ValueAnimator to SwipeMenuLayout by sending each animation frame to one of its static
 * update methods, chosen by the animationType given at construction. Types 0 to 6 each map to
 * their own method; any other value, negatives included, falls through to backToSmallWidthUpdate.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.animation.ValueAnimator;

public final class SwipeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int animationType;

    public final SwipeMenuLayout swipeMenuLayout;

    public SwipeAnimationListener(SwipeMenuLayout swipeMenuLayout, int animationType) {
        this.animationType = animationType;
        this.swipeMenuLayout = swipeMenuLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The type is fixed per instance, so an animator always drives the same update method; for
        // example, type 4 calls smoothSmallOpenUpdate on every frame.
        switch (animationType) {
            case 0:
                SwipeMenuLayout.animMenuSmallUpdate(swipeMenuLayout, valueAnimator);
                return;
            case 1:
                SwipeMenuLayout.smoothCloseUpdate(swipeMenuLayout, valueAnimator);
                return;
            case 2:
                SwipeMenuLayout.smoothFullOpenUpdate(swipeMenuLayout, valueAnimator);
                return;
            case 3:
                SwipeMenuLayout.animMenuBigUpdate(swipeMenuLayout, valueAnimator);
                return;
            case 4:
                SwipeMenuLayout.smoothSmallOpenUpdate(swipeMenuLayout, valueAnimator);
                return;
            case 5:
                SwipeMenuLayout.animMenu1AndClickUpdate(swipeMenuLayout, valueAnimator);
                return;
            case 6:
                SwipeMenuLayout.backToSmallScrollUpdate(swipeMenuLayout, valueAnimator);
                return;
            default:
                SwipeMenuLayout.backToSmallWidthUpdate(swipeMenuLayout, valueAnimator);
        }
    }
}
