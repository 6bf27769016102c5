/*
 * Routes a dialog button click to one of two handlers chosen by an integer kind fixed at
 * construction, passing the stored Function0 along with the dialog and the clicked button index.
 */
package com.solmevia.common.util;

import android.content.DialogInterface;

import com.solmevia.skydesign.secure.SkyRandomCodeVerifyDialog;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function0 action;

    public DialogClickListener(Function0 function0, int i) {
        this.kind = i;
        this.action = function0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        int kind = this.kind;
        Function0 function0 = this.action;
        // Kind 0 goes to the install utility handler; every other value, negative ones included,
        // falls to the upgrade prompt handler of SkyRandomCodeVerifyDialog.
        switch (kind) {
            case 0:
                InstallUtilKt.onDialogClick(function0, dialog, i);
                return;
            default:
                SkyRandomCodeVerifyDialog.showToUpgrade$lambda$0$lambda$1(function0, dialog, i);
                return;
        }
    }
}
