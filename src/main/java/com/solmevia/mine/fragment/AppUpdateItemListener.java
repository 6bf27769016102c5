/*
 * Lets one AppUpdateFragment serve as the click, menu-click, long-click and full-open listener of
 * a swipe recycler view. Each callback passes its arguments unchanged and in the same order to a
 * static handler on AppUpdateFragment, with the stored fragment first.
 */
package com.solmevia.mine.fragment;

import android.view.View;

import com.solmevia.skydesign.swiperecyclerview.OnItemClickListener;
import com.solmevia.skydesign.swiperecyclerview.OnItemFullOpenListener;
import com.solmevia.skydesign.swiperecyclerview.OnItemLongClickListener;
import com.solmevia.skydesign.swiperecyclerview.OnItemMenuClickListener;

public final class AppUpdateItemListener implements OnItemFullOpenListener, OnItemMenuClickListener, OnItemLongClickListener, OnItemClickListener {
    /**
     * Set once in the constructor and passed as the first argument of every handler call.
     */
    public final AppUpdateFragment fragment;

    public AppUpdateItemListener(AppUpdateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This four-argument onItemClick serves OnItemMenuClickListener, while the two-argument
     * overload below serves OnItemClickListener.
     */
    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemMenuClickListener
    public final void onItemClick(int i, View view, int i2, boolean z) {
        AppUpdateFragment.handleItemMenuClick(this.fragment, i, view, i2, z);
    }

    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemFullOpenListener
    public final void onItemFullOpen(View view, int i, boolean z) {
        AppUpdateFragment.handleItemFullOpen(this.fragment, view, i, z);
    }

    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemLongClickListener
    public final boolean onItemLongClick(View view, View view2, int i) {
        // The listener returns whatever the fragment's handler returns, so the fragment alone
        // decides the long-click result.
        return AppUpdateFragment.handleItemLongClick(this.fragment, view, view2, i);
    }

    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemClickListener
    public final void onItemClick(View menuView, int i) {
        AppUpdateFragment.handleItemClick(this.fragment, menuView, i);
    }
}
