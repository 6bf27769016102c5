/*
 * Feeds each frame of a ValueAnimator into SkyScaleTouchEffect.updateScale, with an integer fixed
 * at construction telling the press listener apart from the release one.
 */
package toucheffect;

import android.animation.ValueAnimator;

import com.solmevia.skydesign.toucheffect.effect.SkyScaleTouchEffect;

public final class ScaleTouchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // selects the press or release scale callback
    public final int type;
    public final SkyScaleTouchEffect effect;

    public ScaleTouchUpdateListener(SkyScaleTouchEffect skyScaleTouchEffect, int i) {
        this.type = i;
        this.effect = skyScaleTouchEffect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        SkyScaleTouchEffect skyScaleTouchEffect = this.effect;
        switch (i) {
            case 0:
                // Either type reads the value the same way; a null or non-Float animated value,
                // such as an Integer from an int animator, becomes scale 0f instead of throwing a
                // ClassCastException.
                skyScaleTouchEffect.updateScale(valueAnimator.getAnimatedValue() instanceof Float scale ? scale : 0f);
                return;
            default:
                skyScaleTouchEffect.updateScale(valueAnimator.getAnimatedValue() instanceof Float scale ? scale : 0f);
                return;
        }
    }
}
