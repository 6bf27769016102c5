package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/** A row whose menu was swiped fully open. */
public interface OnItemFullOpenListener {
    void onItemFullOpen(View view, int adapterPosition, boolean fromXVelocity);
}
