/*
 * Decides, per item, which directions a SkyItemTouchHelper may drag or swipe it. It performs moves
 * through an OnItemMoveListener, plays a click vibration when a move succeeds, and tells
 * OnItemStateChangedListeners when a drag starts and ends. Directions come from an
 * OnItemMovementListener if one is set, else from the RecyclerView's layout manager. The
 * draggingViewHolder field links the calls: onSelectedChanged sets it on a drag, getMovementFlags
 * compares against it to repeat the drag notice, and clearView clears it. Both gesture booleans
 * start false until their setters run.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import android.content.Context;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Same policy as ItemTouchHelperCallback, but written against SkyItemTouchHelper.Callback.
 */
class SkyItemTouchHelperCallback extends SkyItemTouchHelper.Callback {

    /**
     * Mask for the direction bits of a single action state.
     */
    private static final int ACTION_MODE_IDLE_MASK = 0xff;
    private boolean isItemViewSwipeEnabled;
    private boolean isLongPressDragEnabled;
    // vibrate
    private VibratorManager vibratorManager;
    /**
     * Prepared once by the constructor, so each successful move only has to call vibrate.
     */
    private CombinedVibration combinedVibration;
    private VibrationEffect vibrationEffect;
    private OnItemMoveListener onItemMoveListener;
    private OnItemMovementListener onItemMovementListener;
    private ArrayList<OnItemStateChangedListener> onItemStateChangedListeners = new ArrayList<>();
    /**
     * Compared by reference, so it only matches the exact holder object that began dragging.
     */
    private RecyclerView.ViewHolder draggingViewHolder;

    public SkyItemTouchHelperCallback(Context context) {
        initVibrationEffect(context);
    }

    /**
     * Called from onMove, and only after the move listener returns true.
     */
    private void clickVibrate() {
        vibratorManager.vibrate(combinedVibration);
    }

    private boolean hasDragFlag(int flags) {
        // drag direction bits sit in the third byte of the movement flags
        return (flags & (ACTION_MODE_IDLE_MASK << 16)) != 0;
    }

    /**
     * Looking the manager up by class needs API level 31 or newer. createParallel plays the one
     * click effect on every vibrator of the device together.
     */
    private void initVibrationEffect(Context context) {
        //获取VibratorManager
        vibratorManager = context.getSystemService(VibratorManager.class);
        //获取点击震动
        vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
        //创建一个并行震动组合
        combinedVibration = CombinedVibration.createParallel(vibrationEffect);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super runs before the listeners, and this is their only idle notice because
        // onSelectedChanged drops the idle state.
        super.clearView(recyclerView, viewHolder);
        // Clearing some other holder keeps the recorded drag in place.
        if (draggingViewHolder == viewHolder) {
            draggingViewHolder = null;
        }
        //call the dependent listener onSelectedChanged(), clear action
        if (onItemStateChangedListeners != null) {
            for (OnItemStateChangedListener onItemStateChangedListener : onItemStateChangedListeners) {
                onItemStateChangedListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
            }
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        // The no-direction default stays when the layout manager is missing or is neither a grid
        // nor a linear one, for example a StaggeredGridLayoutManager.
        int movementFlags = SkyItemTouchHelper.Callback.makeMovementFlags(0, 0);

        if (onItemMovementListener != null) {
            // A listener overrides the layout-based defaults completely, including for items it
            // answers 0 for.
            dragFlags = onItemMovementListener.onDragFlags(recyclerView, viewHolder);
            swipeFlags = onItemMovementListener.onSwipeFlags(recyclerView, viewHolder);
            movementFlags = SkyItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The grid test has to come before the linear one, since GridLayoutManager is a
            // LinearLayoutManager subclass.
            if (layoutManager instanceof GridLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    // 15 is UP|DOWN|LEFT|RIGHT (1+2+4+8), so grid items drag anywhere. Swipe runs
                    // across the scroll direction: 3 (UP|DOWN) when horizontal, 12 (LEFT|RIGHT)
                    // when vertical.
                    dragFlags = 15;
                    swipeFlags = 3;
                    movementFlags = SkyItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    dragFlags = 15;
                    swipeFlags = 12;
                    movementFlags = SkyItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    // A horizontal list drags left or right (12) and swipes up or down (3); the
                    // vertical case below swaps the two.
                    dragFlags = 12;
                    swipeFlags = 3;
                    movementFlags = SkyItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    dragFlags = 3;
                    swipeFlags = 12;
                    movementFlags = SkyItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                }
            }
        }
        // Fires on a flag query only for the item whose drag has started, whenever long-press
        // drag is on and a drag bit is set.
        if (hasDragFlag(movementFlags)) {
            // The reference check against draggingViewHolder keeps flag queries for other items
            // from producing drag notices.
            if (isLongPressDragEnabled && viewHolder == draggingViewHolder) {
                if (onItemStateChangedListeners != null) {
                    for (OnItemStateChangedListener onItemStateChangedListener : onItemStateChangedListeners) {
                        //call the dependent listener onSelectedChanged(), press action
                        onItemStateChangedListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_DRAG);
                    }
                }
            }
        }
        return movementFlags;
    }

    public OnItemMoveListener getOnItemMoveListener() {
        return onItemMoveListener;
    }

    public OnItemMovementListener getOnItemMovementListener() {
        return onItemMovementListener;
    }

    /**
     * Hands out the field itself, so callers can change the notified set directly.
     */
    public ArrayList<OnItemStateChangedListener> getOnItemStateChangedListeners() {
        return onItemStateChangedListeners;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isItemViewSwipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isLongPressDragEnabled;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        boolean result = false;
        // With no movement listener, onItemMoveListener alone decides the move, and a null move
        // listener refuses every move.
        if (onItemMovementListener == null) {
            if (onItemMoveListener != null) {
                result = onItemMoveListener.onItemMove(viewHolder, target);
            }
            if (result) {
                clickVibrate();
            }
        } else {
            // Asks about the target. The listener can forbid an item as a drop target by giving it
            // 0 drag flags, and the move listener is then never reached.
            int dragFlags = onItemMovementListener.onDragFlags(recyclerView, target);
            if (dragFlags != 0) {
                if (onItemMoveListener != null) {
                    result = onItemMoveListener.onItemMove(viewHolder, target);
                }
                // The click plays only for moves the listener confirms by returning true.
                if (result) {
                    clickVibrate();
                }
            }
        }
        return result;
    }

    @Override
    public void onSelectedChanged(@NonNull RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Swipes and other states never overwrite the recorded holder.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            draggingViewHolder = viewHolder;
        }
        //call the dependent listener onSelectedChanged() for any non-idle state
        if (onItemStateChangedListeners != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            for (OnItemStateChangedListener onItemStateChangedListener : onItemStateChangedListeners) {
                onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }
    }

    /**
     * Swipe completion has no effect here, and this callback removes no data.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    /**
     * Has no effect for null or for a listener not in the list. ArrayList.remove drops the first
     * equal entry.
     */
    public void removeItemStateChangeListener(OnItemStateChangedListener listener) {
        // Sanity check values
        if (listener != null && onItemStateChangedListeners.contains(listener)) {
            onItemStateChangedListeners.remove(listener);
        }
    }

    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        isItemViewSwipeEnabled = itemViewSwipeEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        isLongPressDragEnabled = longPressDragEnabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        this.onItemMoveListener = onItemMoveListener;
    }

    public void setOnItemMovementListener(OnItemMovementListener onItemMovementListener) {
        this.onItemMovementListener = onItemMovementListener;
    }

    /**
     * Keeps each distinct non-null listener; it appends and does not replace the previous one.
     */
    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        // Sanity check values
        if (listener != null && !onItemStateChangedListeners.contains(listener)) {
            this.onItemStateChangedListeners.add(listener);
        }
    }
}
