/*
 * Runnable that defers one of two CallbackManager calls until it is run, chosen by kind: kind 0
 * passes target, cast to Function1, to notifyUninstallCallbacks, and any other kind passes target,
 * cast to IAppInstallCallback, to removeInstallCallbackNow.
 */
package com.solmevia.appmanager.install;

import com.solmevia.appstoreapi.callback.IAppInstallCallback;

import kotlin.jvm.functions.Function1;

public final class CallbackNotifier implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackNotifier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // The casts happen only when run executes, so a target of the wrong type fails there with
        // ClassCastException, not when the object is built.
        switch (i) {
            case 0:
                CallbackManager.notifyUninstallCallbacks((Function1) obj);
                return;
            default:
                CallbackManager.removeInstallCallbackNow((IAppInstallCallback) obj);
                return;
        }
    }
}
