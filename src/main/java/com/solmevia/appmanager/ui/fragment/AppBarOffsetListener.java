/*
 * Listens to AppBarLayout offset changes and serves three owners, chosen by kind. Two kinds toggle
 * a divider line in the owner's binding, and the third reports expanded and collapsed states to a
 * CoordinatorLayoutListener.
 */
package com.solmevia.appmanager.ui.fragment;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.solmevia.mine.fragment.AppUpdateFragment;
import com.solmevia.skydesign.overscroll.api.CoordinatorLayoutListener;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int kind;
    public final Object owner;

    public AppBarOffsetListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int i2 = this.kind;
        Object obj = this.owner;
        switch (i2) {
            // The offset is 0 while the bar is fully expanded and negative once it scrolls up, so
            // the divider shows only after the bar has moved.
            case 0:
                ((InstallingFragment) obj).getBinding().dividingLine.setVisibility(i < 0 ? View.VISIBLE : View.GONE);
                return;
            // Same rule as kind 0 written the other way round: hidden at an offset of 0 or more,
            // shown below 0.
            case 1:
                ((AppUpdateFragment) obj).getBinding().viewLine.setVisibility(i >= 0 ? View.GONE : View.VISIBLE);
                return;
            // First flag is true when fully expanded. Second is true when fully collapsed, e.g.
            // range 200 and offset -200 gives 0 <= 0.
            default:
                ((CoordinatorLayoutListener) obj).onCoordinatorUpdate(i >= 0, appBarLayout.getTotalScrollRange() + i <= 0);
                return;
        }
    }
}
