/*
 * Runnable that holds one uninstall callback and applies a change to CallbackManager only when
 * run: kind 0 removes the callback with removeUninstallCallbackNow, and any other kind adds it
 * with addUninstallCallbackNow.
 */
package com.solmevia.appmanager.install;

import com.solmevia.appstoreapi.callback.IAppUninstallCallback;

public final class UninstallCallbackRunner implements Runnable {
    public final int kind;
    public final IAppUninstallCallback callback;

    public UninstallCallbackRunner(IAppUninstallCallback iAppUninstallCallback, int i) {
        this.kind = i;
        this.callback = iAppUninstallCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        IAppUninstallCallback iAppUninstallCallback = this.callback;
        // Building the runner changes nothing, so the add or remove takes place on whatever thread
        // calls run and at that moment.
        switch (i) {
            case 0:
                CallbackManager.removeUninstallCallbackNow(iAppUninstallCallback);
                return;
            default:
                CallbackManager.addUninstallCallbackNow(iAppUninstallCallback);
                return;
        }
    }
}
