/*
 * Relays each frame of a ValueAnimator to one of two static animation methods of
 * SkyPullRefreshLayout, passing along the layout the listener was built with and the animator.
 */
package com.solmevia.appcom.skybasecore.refresh;

import android.animation.ValueAnimator;

public final class HeaderAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fixed at construction, so switching the kind of animation needs a new listener instance.
     */
    public final int mode;
    public final SkyPullRefreshLayout layout;

    public HeaderAnimUpdateListener(SkyPullRefreshLayout layout, int mode) {
        super();
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int mode = this.mode;
        SkyPullRefreshLayout layout = this.layout;
        // mode 0 drives the rebound animation, any other value the header animation
        switch (mode) {
            case 0:
                SkyPullRefreshLayout.applyReboundAnimation(layout, animation);
                return;
            default:
                SkyPullRefreshLayout.applyHeaderAnimation(layout, animation);
                return;
        }
    }
}
