package com.solmevia.skydesign.swiperecyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/** A dragged row moved over another; returns true when the adapter moved it. */
public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);
}
