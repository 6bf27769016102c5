/*
 * Pairs a popup list item with an optional selected-content string, which SkySpinner.setSelection
 * fills from the item's content when the item becomes selected.
 */
package com.solmevia.skydesign.spinner;

import androidx.annotation.Nullable;

import com.solmevia.skydesign.menu.SkyPopupListItem;

public class SkySpinnerListItem {
    private SkyPopupListItem item;
    private String selContent;

    public SkySpinnerListItem(SkyPopupListItem item, String selContent) {
        this.item = item;
        this.selContent = selContent;
    }

    public SkySpinnerListItem(SkyPopupListItem item) {
        this.item = item;
    }

    public SkyPopupListItem item() {
        return item;
    }

    /**
     * Returns null for an item built with the one-argument constructor until setSelection or
     * setSelContent fills it.
     */
    public @Nullable String selContent() {
        return selContent;
    }

    public void setItem(SkyPopupListItem item) {
        this.item = item;
    }

    public void setSelContent(String selContent) {
        this.selContent = selContent;
    }
}
