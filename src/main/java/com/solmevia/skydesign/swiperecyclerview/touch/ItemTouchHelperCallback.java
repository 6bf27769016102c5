/*
 * Supplies the platform ItemTouchHelper with drag and swipe rules for a RecyclerView and relays
 * drag state to listeners. getMovementFlags takes directions from an OnItemMovementListener when
 * one is set; otherwise it derives them from the layout manager's type and orientation. onMove
 * asks the OnItemMoveListener to perform a move and plays a click vibration when the listener
 * reports success. onSelectedChanged records the dragged holder, and getMovementFlags and
 * clearView use that shared field to send drag and idle notices to each registered
 * OnItemStateChangedListener.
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

class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Mask for the direction bits of a single action state.
     */
    private static final int ACTION_MODE_IDLE_MASK = 0xff;
    private boolean isItemViewSwipeEnabled;
    private boolean isLongPressDragEnabled;
    private OnItemMoveListener onItemMoveListener;
    private OnItemMovementListener onItemMovementListener;
    private ArrayList<OnItemStateChangedListener> onItemStateChangedListeners
            = new ArrayList<>();
    /**
     * Holds the holder whose drag began in onSelectedChanged. clearView forgets it only when
     * clearing that same holder, so clearing another item leaves it in place.
     */
    private RecyclerView.ViewHolder draggingViewHolder;
    // vibrate
    private VibratorManager vibratorManager;
    /**
     * Built once in initVibrationEffect and reused for every successful move.
     */
    private CombinedVibration combinedVibration;
    private VibrationEffect vibrationEffect;

    public ItemTouchHelperCallback(Context context) {
        initVibrationEffect(context);
    }

    /**
     * Depends on initVibrationEffect having run, which the constructor ensures.
     */
    private void clickVibrate() {
        vibratorManager.vibrate(combinedVibration);
    }

    private boolean hasDragFlag(int flags) {
        // drag direction bits sit in the third byte of the movement flags
        return (flags & (ACTION_MODE_IDLE_MASK << 16)) != 0;
    }

    /**
     * getSystemService(Class) looks the manager up by type, and VibratorManager needs API level
     * 31. createParallel plays the single click effect on all of the device's vibrators at once.
     */
    private void initVibrationEffect(Context context) {
        //获取VibratorManager
        vibratorManager = context.getSystemService(VibratorManager.class);
        //获取点击震动
        vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
        //创建一个并行震动组合
        combinedVibration
                = CombinedVibration.createParallel(vibrationEffect);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (draggingViewHolder == viewHolder) {
            draggingViewHolder = null;
        }
        //call the dependent listener onSelectedChanged(), clear action
        if (onItemStateChangedListeners != null) {
            // Listeners get their only IDLE notice here, because onSelectedChanged skips the idle
            // state. It runs after super.clearView has reset the view.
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
        // Starts at zero, so a missing layout manager, or one that is neither a GridLayoutManager
        // nor a LinearLayoutManager, yields no drag and no swipe.
        int movementFlags = ItemTouchHelper.Callback.makeMovementFlags(0, 0);

        if (onItemMovementListener != null) {
            // When a listener is set it replaces the layout-based defaults entirely. Returning 0
            // from either query disables that gesture for the item.
            dragFlags = onItemMovementListener.onDragFlags(recyclerView, viewHolder);
            swipeFlags = onItemMovementListener.onSwipeFlags(recyclerView, viewHolder);
            movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager is tested first because it extends LinearLayoutManager and would
            // otherwise fall into the linear branch. The same subclassing makes the cast valid.
            if (layoutManager instanceof GridLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    // Grid items drag in all four directions (UP 1 + DOWN 2 + LEFT 4 + RIGHT 8 =
                    // 15). They swipe across the scroll axis: UP|DOWN = 3 for horizontal grids
                    // here, and LEFT|RIGHT = 12 for vertical ones below.
                    dragFlags = 15;
                    swipeFlags = 3;
                    movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    dragFlags = 15;
                    swipeFlags = 12;
                    movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    // Linear lists drag along the scroll axis and swipe across it. For example, a
                    // vertical list gets drag 3 and swipe 12, which makeMovementFlags packs as
                    // idle byte 15, swipe byte 12 << 8 and drag byte 3 << 16.
                    dragFlags = 12;
                    swipeFlags = 3;
                    movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    dragFlags = 3;
                    swipeFlags = 12;
                    movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
                }
            }
        }
        // This runs on a flag query only for the item whose drag has started, whenever long-press
        // drag is on and any drag direction is allowed.
        if (hasDragFlag(movementFlags)) {
            // A single drag can therefore send ACTION_STATE_DRAG more than once: once from
            // onSelectedChanged, then again on each flag query for the same holder until clearView
            // resets the field.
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
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        boolean result = false;
        // Without a movement listener, any target is acceptable, and the move listener alone
        // decides. With no move listener either, result stays false.
        if (onItemMovementListener == null) {
            if (onItemMoveListener != null) {
                result = onItemMoveListener.onItemMove(viewHolder, target);
            }
            if (result) {
                clickVibrate();
            }
        } else {
            // Drag flags are read for the target, not for the moving item. A target the listener
            // gives 0 cannot be moved over, and neither the move nor the vibration happens.
            int dragFlags = onItemMovementListener
                    .onDragFlags(recyclerView, target);
            if (dragFlags != 0) {
                if (onItemMoveListener != null) {
                    result = onItemMoveListener.onItemMove(viewHolder, target);
                }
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
        // Only a drag is recorded; a swipe leaves draggingViewHolder unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            draggingViewHolder = viewHolder;
        }
        //call the dependent listener onSelectedChanged()
        if (onItemStateChangedListeners != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            for (OnItemStateChangedListener onItemStateChangedListener : onItemStateChangedListeners) {
                onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }
    }

    /**
     * A completed swipe leaves the adapter data untouched here.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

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
     * Appends rather than replaces, so several listeners can be registered, each at most once by
     * equals. Null is ignored.
     */
    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        // Sanity check values
        if (listener != null && !onItemStateChangedListeners.contains(listener)) {
            this.onItemStateChangedListeners.add(listener);
        }
    }
}
