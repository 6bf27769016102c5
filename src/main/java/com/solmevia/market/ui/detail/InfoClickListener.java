/*
 * Handles a click on one of three detail screens, chosen by the int type given at construction, by
 * either closing the screen or sending it a back press.
 */
package com.solmevia.market.ui.detail;

import android.view.View;

import com.solmevia.common.base.BaseVBActivity;

public final class InfoClickListener implements View.OnClickListener {

    // Selects which activity's click handler this listener forwards to.
    private final int type;
    private final BaseVBActivity activity;

    public InfoClickListener(BaseVBActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 finishes an AppInfoActivity. Type 1 goes through CommentListActivity's
        // OnBackPressedDispatcher, so any enabled back callbacks get the press before the default
        // behaviour. Any other value finishes a PermissonsActivity. A mismatched activity makes
        // the cast throw.
        switch (type) {
            case 0:
                ((AppInfoActivity) activity).finish();
                return;
            case 1:
                ((CommentListActivity) activity).getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                ((PermissonsActivity) activity).finish();
        }
    }
}
