/*
 * Runs a deferred reset of a RatingBar. The int type given at construction picks either the
 * comment list header's or a comment card's static reset routine.
 */
package com.solmevia.market.ui.detail;

import android.widget.RatingBar;

public final class RatingBarRunnable implements Runnable {

    // Selects which rating bar task runs.
    private final int type;
    private final RatingBar bar;

    public RatingBarRunnable(RatingBar bar, int type) {
        this.type = type;
        this.bar = bar;
    }

    @Override
    public final void run() {
        // Type 0 uses CommentListActivity$header$2; any other value uses CommentCard.
        switch (type) {
            case 0:
                CommentListActivity$header$2.resetRatingBar(bar);
                return;
            default:
                CommentCard.resetRatingBar(bar);
        }
    }
}
