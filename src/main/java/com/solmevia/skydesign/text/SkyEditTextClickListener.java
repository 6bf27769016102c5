package com.solmevia.skydesign.text;

import android.view.View;

/**
 * A light step to process all click action.
 */
public final class SkyEditTextClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; each instance always dispatches to the same handler.
     */
    public final int index;
    public final SkyEditText editText;

    /**
     * Get the specific listener by SkyEditText and index represents the listener type.
     */
    public SkyEditTextClickListener(SkyEditText editText, int index) {
        this.index = index;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        // Any index other than 0, 1 or 2 goes to the right underline tip handler, so an
        // out-of-range index never throws.
        switch (index) {
            case 0:
                SkyEditText.clearContentOnClick(editText, view);
                break;
            case 1:
                SkyEditText.onEyeSwitchOrRightIconClick(editText, view);
                break;
            case 2:
                SkyEditText.onLeftUnderlineTipClick(editText, view);
                break;
            default:
                SkyEditText.onRightUnderlineTipClick(editText, view);
                break;
        }
    }
}
