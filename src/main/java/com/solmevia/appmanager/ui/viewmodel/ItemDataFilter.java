package com.solmevia.appmanager.ui.viewmodel;

import com.solmevia.appmanager.ui.model.InstalledItemData;
import com.solmevia.appmanager.ui.model.InstallingItemData;

import java.util.function.Predicate;

/**
 * Predicate keyed by a string. Kind 0 checks InstalledItemData by package. Kind 1 and every other
 * value check InstallingItemData, each through a different predicate.
 */
public final class ItemDataFilter implements Predicate {
    public final int kind;
    public final String key;

    public ItemDataFilter(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        String str = this.key;
        switch (i) {
            case 0:
                return InstalledVM$packageObserver$1$onPackageAdded$1.matchesPackage(str, (InstalledItemData) obj);
            case 1:
                return InstallingVM$installCallback$1.matchesAppId(str, (InstallingItemData) obj);
            default:
                return InstallingVM$installCallback$1.matchesAppIdForRemoval(str, (InstallingItemData) obj);
        }
    }
}
