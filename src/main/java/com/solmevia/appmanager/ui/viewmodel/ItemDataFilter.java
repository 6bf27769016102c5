package com.solmevia.appmanager.ui.viewmodel;

import com.solmevia.appmanager.ui.model.InstalledItemData;
import com.solmevia.appmanager.ui.model.InstallingItemData;

import java.util.function.Predicate;

/**
 * Predicate keyed by a string. Kind 0 checks InstalledItemData by package. Kind 1 and every other
 * value check InstallingItemData by app id, for insertItem and removeItem of InstallingVM.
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
                return ((InstalledItemData) obj).getPackageName().equals(str);
            case 1:
                return ((InstallingItemData) obj).getAppId().equals(str);
            default:
                return ((InstallingItemData) obj).getAppId().equals(str);
        }
    }
}
