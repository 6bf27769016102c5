package com.solmevia.market.view.appwall;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds no view; every type consumes the touch, as the `{ _, _ -> true }` lambdas it stands for do.
 * Types 0 to 6 map to the seven AnimStrategyImpl slots, 7 to the bottom panel, anything else to
 * the page indicator.
 */
public final class TouchDispatcher implements View.OnTouchListener {

    // Selects which touch handler this listener forwards to.
    private final int type;

    public TouchDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            case 4:
                return true;
            case 5:
                return true;
            case 6:
                return true;
            case 7:
                return true;
            default:
                return true;
        }
    }
}
