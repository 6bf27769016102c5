/*
 * Wraps a Kotlin Function0 as a Runnable; when run, it hands the function to one of two static
 * helpers, chosen by the type code fixed at construction.
 */
package com.solmevia.permission.request;

import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialog;

import kotlin.jvm.functions.Function0;

public final class Function0Runnable implements Runnable {

    public final int type;

    public final Function0 function;

    public Function0Runnable(Function0 function, int type) {
        this.type = type;
        this.function = function;
    }

    @Override
    public final void run() {
        // Type 0 goes to InvisibleFragment.invokeCallback, and every other value, negatives
        // included, goes to the bottom-panel exit-animation helper.
        switch (type) {
            case 0:
                InvisibleFragment.invokeCallback(function);
                break;
            default:
                SkyBottomPanelDialog.invokeExitAnimationEnd(function);
                break;
        }

    }
}
