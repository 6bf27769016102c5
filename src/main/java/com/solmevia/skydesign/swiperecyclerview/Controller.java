/*
 * Operations a swipe item layout offers to report whether its right menu is open, and to open,
 * close or reset it.
 */
package com.solmevia.skydesign.swiperecyclerview;

import androidx.recyclerview.widget.RecyclerView;

interface Controller {

    boolean isRightMenuOpen();

    boolean isRightMenuSmallOpen();

    boolean isRightMenuOpenNotEqual();

    void smoothFullOpenRightMenu(int swipeMenuPosition);

    void reset(RecyclerView.ViewHolder viewHolder, AdapterWrapper adapterWrapper);

    void smoothCloseMenu(int duration);

    void smoothCloseMenu();

}
