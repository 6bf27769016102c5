/*
 * A click listener that opens a SkySpinner, routing by type: 0 goes to
 * SkyPreferenceSpinnerDialog.onSpinnerClick and any other value goes to
 * SkyPreferenceSpinnerPopup.clickSpinner.
 */
package com.solmevia.skydesign.preference;

import android.view.View;

import com.solmevia.skydesign.spinner.SkySpinner;

public final class SpinnerClickListener implements View.OnClickListener {
    public final int type;

    public final SkySpinner spinner;

    public SpinnerClickListener(SkySpinner skySpinner, int type) {
        this.type = type;
        this.spinner = skySpinner;
    }

    @Override
    public final void onClick(View view) {
        // SkyPreferenceSpinnerPopup binds its row with type 1, which lands in the default branch.
        switch (this.type) {
            case 0:
                SkyPreferenceSpinnerDialog.onSpinnerClick(this.spinner, view);
                return;
            default:
                SkyPreferenceSpinnerPopup.clickSpinner(this.spinner, view);
                return;
        }
    }
}
