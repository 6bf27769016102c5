/*
 * Routes a list item click from a BaseQuickAdapter to one of three static handlers, chosen by the
 * int type given at construction. The adapter, clicked view and position pass through unchanged,
 * and the listener keeps no other state.
 */
package com.solmevia.market.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ItemClickDispatcher implements OnItemClickListener {

    // Selects which screen's item click handler this listener forwards to.
    private final int type;

    public ItemClickDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 0 goes to MoreTopicActivity$topicAdapter$2, 1 goes to
        // SpecialTopicActivity$adapter$2, and any other value goes to ThirdClassifyActivity.
        switch (type) {
            case 0:
                MoreTopicActivity$topicAdapter$2.onItemClick(adapter, view, position);
                return;
            case 1:
                SpecialTopicActivity$adapter$2.onItemClick(adapter, view, position);
                return;
            default:
                ThirdClassifyActivity.onItemClick(adapter, view, position);
        }
    }
}
