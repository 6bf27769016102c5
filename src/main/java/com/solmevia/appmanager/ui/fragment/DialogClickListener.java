/*
 * Dialog button listener that forwards each click, with the dialog and the button argument, to a
 * static handler on its fragment. Kind 0 calls InstalledFragment.onUninstallAllConfirmed, and any
 * other kind calls AppUpdateFragment.onIgnoreDialogNegative.
 */
package com.solmevia.appmanager.ui.fragment;

import android.content.DialogInterface;

import com.solmevia.common.base.BaseVMFragment;
import com.solmevia.mine.fragment.AppUpdateFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Typed as BaseVMFragment so one field fits both fragments; the kind must match the fragment's
     * real class, or the cast throws at click time.
     */
    public final BaseVMFragment fragment;

    public DialogClickListener(BaseVMFragment baseVMFragment, int i) {
        this.kind = i;
        this.fragment = baseVMFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        BaseVMFragment baseVMFragment = this.fragment;
        switch (i2) {
            case 0:
                InstalledFragment.onUninstallAllConfirmed((InstalledFragment) baseVMFragment, dialogInterface, i);
                return;
            default:
                AppUpdateFragment.onIgnoreDialogNegative((AppUpdateFragment) baseVMFragment, dialogInterface, i);
                return;
        }
    }
}
