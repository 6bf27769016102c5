/*
 * Wraps one of two drag-and-swipe helper pairs behind a single API, choosing the pair once from
 * the type passed to the constructor. Type 1 builds a SkyItemTouchHelper with a
 * SkyItemTouchHelperCallback; any other value builds a platform ItemTouchHelper with an
 * ItemTouchHelperCallback. Every later call checks the same stored type and forwards to the
 * matching callback or helper, so flags and listeners live in the callback and are not kept here.
 * Only the chosen pair is created, and the other two fields stay null for the object's lifetime.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Default item touch helper. Type 1 uses {@link SkyItemTouchHelper}, any other type uses
 * the platform {@link ItemTouchHelper}.
 */
public class DefaultItemTouchHelper {

    /**
     * Fixed at construction. Every forwarding method branches on it, so it always agrees with
     * whichever pair of fields is non-null.
     */
    private final int mItemTouchHelperType;
    private ItemTouchHelper mItemTouchHelper;
    private ItemTouchHelperCallback mItemTouchHelperCallback;
    private SkyItemTouchHelper mSkyItemTouchHelper;
    private SkyItemTouchHelperCallback mSkyItemTouchHelperCallback;

    /**
     * The callback is created before its helper because the helper receives it as a constructor
     * argument. The context is only handed on to the callback.
     */
    public DefaultItemTouchHelper(Context context, int itemTouchHelperType) {
        mItemTouchHelperType = itemTouchHelperType;
        if (itemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback = new SkyItemTouchHelperCallback(context);
            mSkyItemTouchHelper = new SkyItemTouchHelper(mSkyItemTouchHelperCallback);
        } else {
            mItemTouchHelperCallback = new ItemTouchHelperCallback(context);
            mItemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        }
    }

    /**
     * Passes null straight through to the chosen helper's attach method. For the platform
     * ItemTouchHelper, null detaches it from its current RecyclerView.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Returns null when the type was 1, because only the Sky helper exists then.
     */
    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper;
    }

    public OnItemMoveListener getOnItemMoveListener() {
        if (mItemTouchHelperType == 1) {
            return mSkyItemTouchHelperCallback.getOnItemMoveListener();
        } else {
            return mItemTouchHelperCallback.getOnItemMoveListener();
        }
    }

    public OnItemMovementListener getOnItemMovementListener() {
        if (mItemTouchHelperType == 1) {
            return mSkyItemTouchHelperCallback.getOnItemMovementListener();
        } else {
            return mItemTouchHelperCallback.getOnItemMovementListener();
        }
    }

    /**
     * Returns the callback's own list rather than a copy, so adding to it or removing from it
     * changes which listeners are notified.
     */
    public ArrayList<OnItemStateChangedListener> getOnItemStateChangedListener() {
        if (mItemTouchHelperType == 1) {
            return mSkyItemTouchHelperCallback.getOnItemStateChangedListeners();
        } else {
            return mItemTouchHelperCallback.getOnItemStateChangedListeners();
        }
    }

    /**
     * Returns null for any type other than 1.
     */
    public SkyItemTouchHelper getSkyItemTouchHelper() {
        return mSkyItemTouchHelper;
    }

    public boolean isItemViewSwipeEnabled() {
        if (mItemTouchHelperType == 1) {
            return mSkyItemTouchHelperCallback.isItemViewSwipeEnabled();
        } else {
            return mItemTouchHelperCallback.isItemViewSwipeEnabled();
        }
    }

    public boolean isLongPressDragEnabled() {
        if (mItemTouchHelperType == 1) {
            return mSkyItemTouchHelperCallback.isLongPressDragEnabled();
        } else {
            return mItemTouchHelperCallback.isLongPressDragEnabled();
        }
    }

    /**
     * Removing a listener that was never added, or null, has no effect.
     */
    public void removeItemStateChangedListener(OnItemStateChangedListener listener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.removeItemStateChangeListener(listener);
        } else {
            mItemTouchHelperCallback.removeItemStateChangeListener(listener);
        }
    }

    /**
     * The flag is stored only in the active callback; this object keeps no copy of it.
     */
    public void setItemViewSwipeEnabled(boolean isSwiped) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setItemViewSwipeEnabled(isSwiped);
        } else {
            mItemTouchHelperCallback.setItemViewSwipeEnabled(isSwiped);
        }
    }

    public void setLongPressDragEnabled(boolean isDrag) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setLongPressDragEnabled(isDrag);
        } else {
            mItemTouchHelperCallback.setLongPressDragEnabled(isDrag);
        }
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setOnItemMoveListener(onItemMoveListener);
        } else {
            mItemTouchHelperCallback.setOnItemMoveListener(onItemMoveListener);
        }
    }

    public void setOnItemMovementListener(OnItemMovementListener onItemMovementListener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setOnItemMovementListener(onItemMovementListener);
        } else {
            mItemTouchHelperCallback.setOnItemMovementListener(onItemMovementListener);
        }
    }

    /**
     * Despite the setter's name, the callback appends the listener to a list instead of replacing
     * earlier ones. Null and already added listeners are ignored there.
     */
    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setOnItemStateChangedListener(listener);
        } else {
            mItemTouchHelperCallback.setOnItemStateChangedListener(listener);
        }
    }
}
