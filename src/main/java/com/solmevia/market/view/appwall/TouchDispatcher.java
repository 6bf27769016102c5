package com.solmevia.market.view.appwall;

import android.view.MotionEvent;
import android.view.View;

import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialog;
import com.solmevia.skydesign.indicator.PageIndicatorView;

/**
 * Holds no view; each call uses the view passed in. Types 0 to 6 map to the seven AnimStrategyImpl
 * slots, 7 to the bottom panel, anything else to the page indicator.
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
                return AnimStrategyImpl.consumeTouchSlot0(v, event);
            case 1:
                return AnimStrategyImpl.consumeTouchSlot1(v, event);
            case 2:
                return AnimStrategyImpl.consumeTouchSlot2(v, event);
            case 3:
                return AnimStrategyImpl.consumeTouchSlot3(v, event);
            case 4:
                return AnimStrategyImpl.consumeTouchSlot4(v, event);
            case 5:
                return AnimStrategyImpl.consumeTouchSlot5(v, event);
            case 6:
                return AnimStrategyImpl.consumeTouchSlot6(v, event);
            case 7:
                return SkyBottomPanelDialog.consumeTouch(v, event);
            default:
                return PageIndicatorView.onDotTouch(v, event);
        }
    }
}
