/*
 * Checked-change listener with two behaviours chosen by kind. Kind 0 reports the new state, keyed
 * by the bound item's package name, to the view holder's checkedChange callback. Any other kind
 * copies the state onto a Switch and into a MySwitchPreference.
 */
package com.solmevia.appmanager.ui.viewholder;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.solmevia.appmanager.ui.model.InstalledItemData;
import com.solmevia.mine.common.MySwitchPreference;

import kotlin.jvm.functions.Function2;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object data;
    public final Object owner;

    /**
     * The order here is kind, owner, data, unlike the other listeners in this package set, which
     * take the object first and kind last.
     */
    public CheckedChangeListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.data = obj2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.kind;
        Object obj = this.data;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                Function2 checkedChange = ((InstalledViewHolder) obj2).getCheckedChange();
                // When no checkedChange callback is set, the toggle is dropped without error.
                if (checkedChange != null) {
                    checkedChange.invoke(((InstalledItemData) obj).getPackageName(), z);
                }
                return;
            // In this branch owner must be a Switch and data a MySwitchPreference.
            default:
                ((Switch) obj2).setChecked(z);
                ((MySwitchPreference) obj).setCheck(z);
                return;
        }
    }
}
