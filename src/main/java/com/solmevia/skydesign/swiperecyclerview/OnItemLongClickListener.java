package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/** A long click on a row; returns true when the click was consumed. */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, View itemView, int adapterPosition);
}
