/*
 * Serves as both an item-click listener and a load-more listener for one stored target. Each event
 * is passed to a static handler along with the target, cast to the screen class that handler
 * expects.
 */
package com.solmevia.market.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public final class ListEventListener implements OnItemClickListener, OnLoadMoreListener {
    private final Object target;

    public ListEventListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Usable only when the target is an AllClassifyFragment; otherwise the cast throws
        // ClassCastException.
        AllClassifyFragment$adapter$2.onItemClick(((AllClassifyFragment) target), adapter, view, position);
    }

    @Override
    public final void onLoadMore() {
        // Usable only when the target is a ThirdClassifyActivity, for the same reason.
        ThirdClassifyActivity.onLoadMore(((ThirdClassifyActivity) target));
    }
}
