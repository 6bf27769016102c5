package com.solmevia.market.ui.detail;

import android.view.View;

import com.solmevia.common.base.BaseVBActivity;

/**
 * The activity must match the type: 0 AppInfoActivity, any other value PermissonsActivity. All
 * four scroll coordinates pass through unchanged, and a mismatched activity throws
 * ClassCastException on scroll.
 */
public final class InfoScrollListener implements View.OnScrollChangeListener {

    // Selects which activity's scroll handler this listener forwards to.
    private final int type;
    private final BaseVBActivity activity;

    public InfoScrollListener(BaseVBActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (type) {
            case 0:
                AppInfoActivity.onScrollChanged(((AppInfoActivity) activity), v, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            default:
                PermissonsActivity.onScrollChanged(((PermissonsActivity) activity), v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
