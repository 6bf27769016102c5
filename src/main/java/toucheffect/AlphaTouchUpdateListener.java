/*
 * Feeds each frame of a ValueAnimator into SkyAlphaTouchEffect.updateAlpha, with an integer fixed
 * at construction telling the press listener apart from the release one.
 */
package toucheffect;

import android.animation.ValueAnimator;

import com.solmevia.skydesign.toucheffect.effect.SkyAlphaTouchEffect;

public final class AlphaTouchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // selects the press or release alpha callback
    public final int type;
    public final SkyAlphaTouchEffect effect;

    public AlphaTouchUpdateListener(SkyAlphaTouchEffect skyAlphaTouchEffect, int i) {
        this.type = i;
        this.effect = skyAlphaTouchEffect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        SkyAlphaTouchEffect skyAlphaTouchEffect = this.effect;
        switch (i) {
            case 0:
                // Either type reads the value the same way; a null or non-Integer animated value,
                // such as a Float from a float animator, becomes alpha 0 instead of throwing a
                // ClassCastException.
                skyAlphaTouchEffect.updateAlpha(valueAnimator.getAnimatedValue() instanceof Integer alpha ? alpha : 0);
                return;
            default:
                skyAlphaTouchEffect.updateAlpha(valueAnimator.getAnimatedValue() instanceof Integer alpha ? alpha : 0);
                return;
        }
    }
}
