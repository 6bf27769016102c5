package com.solmevia.skydesign.seekbar;

import android.animation.ValueAnimator;

/**
 * Forwards animator updates to the seek bar; index 0 selects the primary handler,
 * any other index the secondary one.
 */
public final class SeekBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int index;
    public final SeekBar seekBar;

    public SeekBarAnimatorListener(SeekBar seekBar, int index) {
        this.index = index;
        this.seekBar = seekBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Every index other than 0 falls to the secondary animation, so no update goes unhandled.
        switch (index) {
            case 0:
                SeekBar.applyPrimaryAnimation(seekBar, animator);
                break;
            default:
                SeekBar.applySecondaryAnimation(seekBar, animator);
                break;
        }
    }
}
