/*
 * Window-insets listener that hands each insets dispatch to a static handler on its owner, chosen
 * by kind. Kind 0 casts owner to InstallManagerActivity and calls applyStatusBarInsets. Any other
 * kind casts it to InstalledFragment and calls applyWindowInsets.
 */
package com.solmevia.appmanager.ui;

import android.view.View;
import android.view.WindowInsets;

import com.solmevia.appmanager.ui.fragment.InstalledFragment;

public final class InsetsDispatchListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final Object owner;

    public InsetsDispatchListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int i = this.kind;
        Object obj = this.owner;
        // The handler's result is returned unchanged as this listener's result, so the handler
        // decides what insets the view goes on with.
        switch (i) {
            case 0:
                return InstallManagerActivity.applyStatusBarInsets((InstallManagerActivity) obj, view, windowInsets);
            default:
                return InstalledFragment.applyWindowInsets((InstalledFragment) obj, view, windowInsets);
        }
    }
}
