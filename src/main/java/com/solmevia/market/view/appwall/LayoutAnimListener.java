/*
 * Applies one frame of an app wall unit animation. Each update passes the layout params, the unit
 * and the animator to one of four AnimStrategyImpl routines, chosen by the int type given at
 * construction.
 */
package com.solmevia.market.view.appwall;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

public final class LayoutAnimListener implements ValueAnimator.AnimatorUpdateListener {

    // Selects which layout animation step this listener applies.
    private final int type;
    private final LinearLayout.LayoutParams params;
    private final AppUnit unit;

    public LayoutAnimListener(LinearLayout.LayoutParams params, AppUnit unit, int type) {
        this.type = type;
        this.params = params;
        this.unit = unit;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Type 0 calls enlargeUnitMargin, 1 enlargeUnitSize, 2 pushAwaySize and any other value
        // pushAwayMargin. The same params object is passed on every frame, so changes carry over
        // from one update to the next.
        switch (type) {
            case 0:
                AnimStrategyImpl.enlargeUnitMargin(params, unit, animation);
                return;
            case 1:
                AnimStrategyImpl.enlargeUnitSize(params, unit, animation);
                return;
            case 2:
                AnimStrategyImpl.pushAwaySize(params, unit, animation);
                return;
            default:
                AnimStrategyImpl.pushAwayMargin(params, unit, animation);
        }
    }
}
