/*
 * Forwards each frame value of a DynamicAnimation to an over-scroll view so that view can apply
 * the animated offset, with kind choosing which view class target is cast to.
 */
package com.solmevia.skydesign.overscroll;

import android.view.ViewGroup;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class OverScrollUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    /**
     * Must match the real class of target, or the cast in onAnimationUpdate throws
     * ClassCastException on the first frame.
     */
    public final int kind;
    public final ViewGroup target;

    public OverScrollUpdateListener(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        // kind 0 belongs to SkyOverScrollLayout, every other kind to SkyOverScrollRecyclerView
        switch (kind) {
            case 0: {
                ((SkyOverScrollLayout) target).onOverScrollChange(value);
                break;
            }
            default: {
                ((SkyOverScrollRecyclerView) target).onOverScrollChange(value);
                break;
            }
        }
    }
}
