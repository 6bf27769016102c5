/*
 * Predicate for removeIf-style matching that compares elements against one held target, chosen by
 * kind. Kind 0 takes an element as a CallbackManager.AppInstallCallbackWrapper and matches when
 * its wrapped callback equals target. Any other kind takes both element and target as InstallTask
 * and matches on equal appId.
 */
package com.solmevia.appmanager.install;

import com.solmevia.appstoreapi.callback.IAppInstallCallback;

import java.util.function.Predicate;

public final class InstallCallbackFilter implements Predicate {
    public final int kind;
    public final Object target;

    public InstallCallbackFilter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                return ((CallbackManager.AppInstallCallbackWrapper) obj).getCallback().equals((IAppInstallCallback) obj2);
            default:
                // Matching goes by appId only, so two different InstallTask objects for the same
                // app both match.
                return ((InstallTask) obj).getAppId().equals(((InstallTask) obj2).getAppId());
        }
    }
}
