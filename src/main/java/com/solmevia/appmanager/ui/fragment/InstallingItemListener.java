package com.solmevia.appmanager.ui.fragment;

import android.view.View;

import com.solmevia.appmanager.ui.adapter.InstallingAdapter;
import com.solmevia.skydesign.swiperecyclerview.OnItemFullOpenListener;
import com.solmevia.skydesign.swiperecyclerview.OnItemMenuClickListener;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;

/**
 * Bridges swipe events of a SkySwipeRecyclerView to the installing-apps fragment. A menu-item
 * click and a full swipe-open both fetch the row's item from the adapter and ask the fragment to
 * show its cancel dialog for that recycler view.
 */
public final class InstallingItemListener implements OnItemMenuClickListener, OnItemFullOpenListener {
    public final InstallingAdapter adapter;
    public final InstallingFragment fragment;
    public final SkySwipeRecyclerView recyclerView;

    public InstallingItemListener(InstallingFragment installingFragment, SkySwipeRecyclerView skySwipeRecyclerView, InstallingAdapter installingAdapter) {
        this.fragment = installingFragment;
        this.recyclerView = skySwipeRecyclerView;
        this.adapter = installingAdapter;
    }

    /**
     * The first int and the boolean are not used, so every menu button on a row leads to the same
     * cancel dialog.
     */
    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemMenuClickListener
    public final void onItemClick(int i, View view, int i2, boolean z) {
        // The third argument, not the first, is the adapter position. Reordering them would still
        // compile, since both are int.
        this.fragment.showCancelDialog(this.recyclerView, this.adapter.getItemData(i2));
    }

    /**
     * Here the position is the second argument. A full swipe skips the menu and opens the same
     * dialog that a menu click would.
     */
    @Override // com.solmevia.skydesign.swiperecyclerview.OnItemFullOpenListener
    public final void onItemFullOpen(View view, int i, boolean z) {
        this.fragment.showCancelDialog(this.recyclerView, this.adapter.getItemData(i));
    }
}
