package com.solmevia.appmanager.install;

import java.util.function.Predicate;

/**
 * Predicate over InstallTask keyed by filterKey. Every kind matches the task's appId against
 * filterKey, as both removeIf calls of InstallDispatcher.removeFromTaskQueue do.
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
                return ((InstallTask) obj).getAppId().equals(str);
            default:
                return ((InstallTask) obj).getAppId().equals(str);
        }
    }
}
