/*
 * Closes one of three activities when a view is clicked. The int type given at construction
 * decides which activity class the stored activity is cast to before finish() is called.
 */
package com.solmevia.market.ui;

import android.view.View;

import com.solmevia.common.base.BaseVBActivity;

public final class ActivityClickListener implements View.OnClickListener {
    // Selects which activity's click handler this listener forwards to.
    private final int type;
    private final BaseVBActivity activity;

    public ActivityClickListener(BaseVBActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 expects an AllClassifyActivity, 1 a MoreTopicActivity and any other value a
        // ThirdClassifyActivity. An activity that does not match its type throws
        // ClassCastException on click.
        switch (type) {
            case 0:
                ((AllClassifyActivity) activity).finish();
                return;
            case 1:
                ((MoreTopicActivity) activity).finish();
                return;
            default:
                ((ThirdClassifyActivity) activity).finish();
                return;
        }
    }
}
