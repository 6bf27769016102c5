package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/** A click on the row at the adapter position. */
public interface OnItemClickListener {
    void onItemClick(View view, int adapterPosition);
}
