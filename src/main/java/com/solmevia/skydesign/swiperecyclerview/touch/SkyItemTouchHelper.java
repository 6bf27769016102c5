/*
 * Routes the drag and swipe drawing of an ItemTouchHelper through the shared
 * SkyItemTouchUIUtilImpl instance, passing each row's itemView. Callback stays abstract, so a
 * subclass still supplies the movement flags, onMove and onSwiped.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper whose callback draws the dragged row with SkyItemTouchUIUtilImpl, which lifts it
 * above its siblings.
 */
public class SkyItemTouchHelper extends ItemTouchHelper {

    public SkyItemTouchHelper(@NonNull Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Runs when a row's drag or swipe is over, so the view's reset goes through the same
            // helper that changed it.
            SkyItemTouchUIUtilImpl.INSTANCE.clearView(viewHolder.itemView);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper passes null when the interaction returns to idle. Only a newly
            // selected row is forwarded, and clearView handles the end.
            if (viewHolder != null) {
                SkyItemTouchUIUtilImpl.INSTANCE.onSelected(viewHolder.itemView);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                boolean isCurrentlyActive) {
            // Replaces the default child drawing. The offsets dX and dY and the action state are
            // passed on unchanged.
            SkyItemTouchUIUtilImpl.INSTANCE.onDraw(c, recyclerView, viewHolder.itemView, dX, dY,
                    actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                boolean isCurrentlyActive) {
            SkyItemTouchUIUtilImpl.INSTANCE.onDrawOver(c, recyclerView, viewHolder.itemView, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }
}
