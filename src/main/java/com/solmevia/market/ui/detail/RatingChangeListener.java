/*
 * Forwards each RatingBar change to a static handler together with the stored target. The change
 * includes the new rating and whether the user made it.
 */
package com.solmevia.market.ui.detail;

import android.widget.RatingBar;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    // Selects which rating handler this listener forwards to.
    private final int type;
    private final Object target;

    public RatingChangeListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Type 0 requires the target to be a CommentListActivity, and any other value requires a
        // CommentCard. A wrong target throws ClassCastException when the rating changes.
        switch (type) {
            case 0:
                CommentListActivity$header$2.onRatingBarChanged(((CommentListActivity) target), ratingBar, rating, fromUser);
                return;
            default:
                CommentCard.onRatingBarChanged(((CommentCard) target), ratingBar, rating, fromUser);
        }
    }
}
