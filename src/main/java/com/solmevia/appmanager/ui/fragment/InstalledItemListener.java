package com.solmevia.appmanager.ui.fragment;

import android.view.View;

import com.solmevia.appmanager.ui.adapter.InstalledAdapter;
import com.solmevia.skydesign.swiperecyclerview.OnItemFullOpenListener;
import com.solmevia.skydesign.swiperecyclerview.OnItemMenuClickListener;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;

/**
 * One object serves both swipe callbacks of the installed list. Menu clicks and full-open events
 * therefore reach the fragment with the same recycler view and adapter.
 */
public final class InstalledItemListener implements OnItemMenuClickListener, OnItemFullOpenListener {
    public final InstalledAdapter adapter;
    public final InstalledFragment fragment;
    public final SkySwipeRecyclerView recyclerView;

    public InstalledItemListener(InstalledFragment installedFragment, SkySwipeRecyclerView skySwipeRecyclerView, InstalledAdapter installedAdapter) {
        this.fragment = installedFragment;
        this.recyclerView = skySwipeRecyclerView;
        this.adapter = installedAdapter;
    }

    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemMenuClickListener
    public final void onItemClick(int i, View view, int i2, boolean z) {
        // Both int arguments are forwarded in the order received, after the three captured
        // objects. Swapping them would still compile, since both are int.
        InstalledFragment.onItemMenuClick(this.fragment, this.recyclerView, this.adapter, i, view, i2, z);
    }

    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemFullOpenListener
    public final void onItemFullOpen(View view, int i, boolean z) {
        InstalledFragment.onItemFullOpen(this.fragment, this.recyclerView, this.adapter, view, i, z);
    }
}
