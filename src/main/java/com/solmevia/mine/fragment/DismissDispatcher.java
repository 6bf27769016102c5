/*
 * Forwards a dialog dismissal to one of two static handlers, chosen by the kind code fixed at
 * construction.
 */
package com.solmevia.mine.fragment;

import android.content.DialogInterface;

import com.solmevia.permission.request.PermissionBuilder;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DismissDispatcher(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.owner;
        // Kind 0 needs owner to be an AppUpdateFragment; any other kind casts owner to
        // PermissionBuilder, and a mismatch throws ClassCastException.
        switch (i) {
            case 0:
                AppUpdateFragment.onIgnoreDialogDismiss((AppUpdateFragment) obj, dialogInterface);
                return;
            default:
                PermissionBuilder.setOnDismissListener((PermissionBuilder) obj, dialogInterface);
                return;
        }
    }
}
