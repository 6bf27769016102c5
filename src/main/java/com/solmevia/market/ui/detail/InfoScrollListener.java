package com.solmevia.market.ui.detail;

import android.view.View;

import com.solmevia.common.base.BaseVBActivity;
import com.solmevia.common.util.ViewExtKt;

/**
 * The activity must match the type: 0 AppInfoActivity, any other value PermissonsActivity. Only
 * scrollY is read: the divider shows once the content has scrolled from the top, and a mismatched
 * activity throws ClassCastException on scroll.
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
                ViewExtKt.showOrGone(((AppInfoActivity) activity).getBinding().divider, scrollY > 0);
                return;
            default:
                ViewExtKt.showOrGone(((PermissonsActivity) activity).getBinding().divider, scrollY > 0);
        }
    }
}
