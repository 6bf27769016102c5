/*
 * Forwards a dialog button click to a Kotlin one-argument function, passing the clicked dialog as
 * the argument. The button index is not passed on. The mode given at construction picks a switch
 * branch, and each branch passes the dialog to the callback.
 */
package com.solmevia.skyupdate.callback;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Function1 callback;

    public DialogClickListener(Function1 function1, int mode) {
        this.mode = mode;
        this.callback = function1;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // mode 0 handles the network error dialog, any other mode the generic error dialog
        switch (this.mode) {
            case 0:
                this.callback.invoke(dialogInterface);
                return;
            default:
                this.callback.invoke(dialogInterface);
                return;
        }
    }
}
