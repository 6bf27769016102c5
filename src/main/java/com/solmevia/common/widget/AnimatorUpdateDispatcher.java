/*
 * Forwards each frame of a ValueAnimator to the view-specific update method picked by an integer
 * kind set at construction, so one listener class serves three widget types.
 */
package com.solmevia.common.widget;

import android.animation.ValueAnimator;
import android.view.View;

import com.solmevia.skydesign.button.SkySwitch;
import com.solmevia.skydesign.inputbar.SkySearchInputBar;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;

    public final View view;

    public AnimatorUpdateDispatcher(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        View view = this.view;
        // The stored View is cast to the type the kind expects: 0 needs an InstallButton, 1 a
        // SkySwitch, and any other value a SkySearchInputBar. A mismatched pair fails with
        // ClassCastException on the first frame.
        switch (i) {
            case 0:
                InstallButton.applyAnimatedValue((InstallButton) view, valueAnimator);
                return;
            case 1:
                SkySwitch.applyAnimatedValue((SkySwitch) view, valueAnimator);
                return;
            default:
                SkySearchInputBar.applyBoxAnimatedMargin((SkySearchInputBar) view, valueAnimator);
                return;
        }
    }
}
