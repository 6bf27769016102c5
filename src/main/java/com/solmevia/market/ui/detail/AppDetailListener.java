/*
 * Serves an AppDetailActivity as both a nested-scroll listener and an asynchronous Palette
 * callback. Each event is forwarded with the stored activity to a static handler, so the activity
 * can react to scrolling and to the colors Palette extracts.
 */
package com.solmevia.market.ui.detail;

import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;

public final class AppDetailListener implements NestedScrollView.OnScrollChangeListener, Palette.PaletteAsyncListener {

    private final AppDetailActivity activity;

    public AppDetailListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // All four scroll coordinates pass through unchanged, so the handler alone decides which
        // of them matter.
        AppDetailActivity.handleScrollChange(activity, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public final void onGenerated(Palette palette) {
        AppDetailActivity$renderBgAndIcon$1.onPaletteReady(activity, palette);
    }
}
