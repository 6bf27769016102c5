package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/**
 * A click on a row's swipe menu: menuPosition 0 is the first menu item and 1 the second;
 * isConfirmed is the row's delete-needs-confirm setting.
 */
public interface OnItemMenuClickListener {
    void onItemClick(int menuPosition, View menuView, int adapterPosition, boolean isConfirmed);
}
