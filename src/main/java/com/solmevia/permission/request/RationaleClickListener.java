/*
 * Routes a rationale dialog click to PermissionBuilder, passing along the dialog, a force-show
 * flag, the chain task, the permission list and the builder captured at construction. The dialog
 * is held under the shared View.OnCreateContextMenuListener type and cast back in onClick
 * according to the type code.
 */
package com.solmevia.permission.request;

import android.view.View;

import com.solmevia.permission.dialog.RationaleDialog;
import com.solmevia.permission.dialog.RationaleDialogFragment;

import java.util.List;

public final class RationaleClickListener implements View.OnClickListener {

    public final View.OnCreateContextMenuListener listener;
    public final boolean forceShow;
    public final ChainTask chainTask;
    public final List permissions;
    public final PermissionBuilder builder;
    public final int type;

    public RationaleClickListener(
        View.OnCreateContextMenuListener onCreateContextMenuListener,
        boolean forceShow,
        ChainTask chainTask,
        List permissions,
        PermissionBuilder builder,
        int type) {
        this.type = type;
        this.listener = onCreateContextMenuListener;
        this.forceShow = forceShow;
        this.chainTask = chainTask;
        this.permissions = permissions;
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 casts the stored listener to RationaleDialog, and any other code casts it to
        // RationaleDialogFragment, so a mismatched listener and code throw ClassCastException on
        // the click.
        switch (type) {
            case 0:
                PermissionBuilder.onRationaleDialogClick((RationaleDialog)listener, forceShow, chainTask, permissions,
                    builder, view);
                break;
            default:
                PermissionBuilder.onRationaleDialogFragmentClick((RationaleDialogFragment)listener, forceShow, chainTask,
                    permissions, builder, view);
                break;
        }

    }
}
