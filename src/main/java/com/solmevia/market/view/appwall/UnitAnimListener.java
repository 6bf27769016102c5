package com.solmevia.market.view.appwall;

import android.animation.ValueAnimator;

/**
 * Slides an app wall unit horizontally while an animator runs, setting its translationX to the
 * negated animated value.
 */
public final class UnitAnimListener implements ValueAnimator.AnimatorUpdateListener {

    // Selects which unit animation step this listener applies.
    private final int type;
    private final AppUnit unit;

    public UnitAnimListener(AppUnit unit, int type) {
        this.type = type;
        this.unit = unit;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            case 0:
                // The animator must produce Integer values, or the cast throws. For example, an
                // animated value of 40 gives a translationX of -40.0, moving the unit 40 pixels
                // left.
                unit.setTranslationX(-((Integer) animation.getAnimatedValue()).floatValue());
                return;
            default:
                unit.setTranslationX(-((Integer) animation.getAnimatedValue()).floatValue());
        }
    }
}
