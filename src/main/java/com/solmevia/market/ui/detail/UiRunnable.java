/*
 * Bundles five unrelated UI tasks into one Runnable class, so any of them can be posted to run
 * later. The int type picks the task and also fixes what the stored target must be.
 */
package com.solmevia.market.ui.detail;

import android.widget.EditText;
import android.widget.TextView;

public final class UiRunnable implements Runnable {

    // Selects which task runs; also decides the type of the target.
    private final int type;
    private final Object target;

    public UiRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Type 0 needs an AppDetailActivity, 1 a TextView, 2 a CommentCard, 3 a CommentPanel and
        // any other value an EditText. A target of the wrong class throws ClassCastException when
        // the task runs.
        switch (type) {
            case 0:
                AppDetailActivity$requestData$1$2.updateScrollLines(((AppDetailActivity) target));
                return;
            case 1:
                DetailCard$initView$1$1.adjustTitleSize(((TextView) target));
                return;
            case 2:
                CommentCard$listenInstall$1.showRatingAndButton(((CommentCard) target));
                return;
            case 3:
                CommentPanel.resetAfterAuditFail(((CommentPanel) target));
                return;
            default:
                CommentPanel.focusAndShowKeyboard(((EditText) target));
        }
    }
}
