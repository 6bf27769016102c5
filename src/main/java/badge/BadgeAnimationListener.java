/*
 * Forwards each frame of a ValueAnimator to one of two static BadgeView update callbacks, picked
 * by an integer fixed at construction, so one listener class can serve both the show and the hide
 * animation of a badge.
 */
package badge;

import android.animation.ValueAnimator;

import com.solmevia.skydesign.badge.BadgeView;

public final class BadgeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    // selects which BadgeView callback this listener runs
    public final int type;
    public final BadgeView view;

    public BadgeAnimationListener(BadgeView view, int i) {
        this.type = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        BadgeView view = this.view;
        // Only 0 selects the show callback; any other value, including negatives, runs the hide
        // callback.
        switch (i) {
            case 0:
                BadgeView.onShowAnimationUpdate(view, valueAnimator);
                return;
            default:
                BadgeView.onHideAnimationUpdate(view, valueAnimator);
                return;
        }
    }
}
