/*
 * Serves home screens as both an item-click listener and an activity-result callback. Each event
 * is forwarded with the stored target to a static handler, and the target's required class depends
 * on which callback fires.
 */
package com.solmevia.market.ui.home;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solmevia.market.adapter.mainclassify.MainClassifyAdapter;

public final class HomeListener implements OnItemClickListener, ActivityResultCallback {
    private final Object target;

    public HomeListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For item clicks the target must be a MainClassifyAdapter, or the cast throws.
        MainClassifyFragment$adapter$2.onAdapterItemClick(((MainClassifyAdapter) target), adapter, view, position);
    }

    @Override
    public final void onActivityResult(Object result) {
        // For results the target must be an AppWallFragment. The raw result is cast to
        // ActivityResult, so this fits only launchers that deliver ActivityResult values.
        AppWallFragment.handleActivityResult(((AppWallFragment) target), ((ActivityResult) result));
    }
}
