package com.solmevia.appmanager.install;

import java.util.function.Predicate;

/**
 * Predicate over InstallTask keyed by filterKey. Kind 0 uses matchesAppId and every other kind
 * uses matchesAppIdFilter.
 */
public final class InstallTaskFilter implements Predicate {
    public final int kind;
    public final String filterKey;

    public InstallTaskFilter(String str, int i) {
        this.kind = i;
        this.filterKey = str;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        String str = this.filterKey;
        switch (i) {
            case 0:
                return InstallDispatcher.matchesAppId(str, (InstallTask) obj);
            default:
                return InstallDispatcher.matchesAppIdFilter(str, (InstallTask) obj);
        }
    }
}
