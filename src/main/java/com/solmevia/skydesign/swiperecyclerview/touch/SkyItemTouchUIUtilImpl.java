/*
 * Draws a dragged or swiped item by shifting it with translation. While the user is touching it,
 * it also lifts the item's elevation just above every other child so it renders on top, and
 * clearView undoes both. The replaced elevation is kept in a view tag between those calls, while
 * onDrawOver and onSelected do nothing.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

class SkyItemTouchUIUtilImpl implements ItemTouchUIUtil {
    /**
     * A single shared instance with no fields; all per-view state lives in view tags.
     */
    public static final ItemTouchUIUtil INSTANCE = new SkyItemTouchUIUtilImpl();

    /**
     * Returns the highest elevation among attached children other than itemView, or 0 when there
     * are none. For example, siblings at 2 and 4 give 4, so the item is raised to 5.
     */
    private static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void clearView(View view) {
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        // Restores only a saved Float, then clears the tag so the next drag records a fresh
        // original.
        if (tag != null && tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            // The tag is set only on the first active frame, so later frames never save the raised
            // value as the original.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(view);
                final float newElevation = findMaxElevation(recyclerView, view) + 1;
                ViewCompat.setElevation(view, newElevation);
                view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }

    @Override
    public void onSelected(View view) {

    }

    public SkyItemTouchUIUtilImpl() {
    }
}
