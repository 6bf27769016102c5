package com.solmevia.skydesign.swiperecyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/** The directions (ItemTouchHelper flags) in which a row may be dragged or swiped. */
public interface OnItemMovementListener {
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);
}
