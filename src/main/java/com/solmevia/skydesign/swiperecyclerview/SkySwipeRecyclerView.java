/*
 * Extends RecyclerView so rows can carry a swipe-out right-side menu and optional long-press drag.
 * setAdapter wraps the caller's adapter in an AdapterWrapper and copies the listeners, menu
 * creator and XML display flags into it. A data observer relays the origin adapter's change
 * notifications to that wrapper. Touch interception tracks one SwipeMenuLayout in openedMenuLayout
 * and openedPosition: a non-fling ACTION_DOWN closes an open menu on another row, adopts the
 * touched row, and suspends long-press drag while a menu is open. Drag comes from a lazily created
 * DefaultItemTouchHelper, whose state listener feeds mActionState for isInLongDragMode.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.swiperecyclerview.anim.SwipeDefaultItemAnimator;
import com.solmevia.skydesign.swiperecyclerview.touch.DefaultItemTouchHelper;
import com.solmevia.skydesign.swiperecyclerview.touch.OnItemMoveListener;
import com.solmevia.skydesign.swiperecyclerview.touch.OnItemMovementListener;
import com.solmevia.skydesign.swiperecyclerview.touch.OnItemStateChangedListener;
import com.solmevia.skydesign.swiperecyclerview.touch.SkyItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

public class SkySwipeRecyclerView extends RecyclerView {
    /**
     * ItemClickListener and ItemLongClickListener treat this value as "no position", and
     * openedPosition starts at it.
     */
    private static final int INVALID_POSITION = -1;
    /**
     * Coordinates of the last intercepted ACTION_DOWN. handleUnDown compares later MOVE and UP
     * points against them, and ACTION_MOVE uses them to decide the swipe direction.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Requested drag setting, kept apart from the helper's live flag so that an ACTION_DOWN on a
     * row without an open menu can restore it after disableLongPressDragForNow.
     */
    private boolean mLongClickDragEnable;
    private boolean mSkyClipOutline;
    private boolean mSkyApplyMenuBackground;
    private boolean mSkyApplyMenuPaddingTop;
    private boolean mSkyApplyMenuPaddingBottom;
    /**
     * Passed to the DefaultItemTouchHelper constructor, so it must be read from XML before the
     * helper is first built; the helper is built only once.
     */
    private int mSkyTouchHelperType = 0;
    private DefaultItemTouchHelper mItemTouchHelper;
    private AdapterWrapper mAdapterWrapper;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemMenuClickListener mOnItemMenuClickListener;
    private OnItemFullOpenListener mOnItemFullOpenListener;
    private SwipeMenuCreator mSwipeMenuCreator;
    private boolean mSwipeItemMenuEnable;
    /**
     * Adapter positions whose menu swipe is turned off, stored as given and without duplicates.
     */
    private final List<Integer> mDisableSwipeItemMenuList = new ArrayList<>();
    /**
     * The row layout last touched or opened, which is not necessarily open; every close path
     * checks isRightMenuOpen first.
     */
    public SwipeMenuLayout openedMenuLayout;
    public int openedPosition = INVALID_POSITION;
    /**
     * Last action state reported by the item touch helper, written by the listener installed in
     * setLongPressDragEnabled.
     */
    private int mActionState = ItemTouchHelper.ACTION_STATE_IDLE;
    private boolean mInnerStateListenerAdded;
    /**
     * Latest scroll state from the scroll listener; SCROLL_STATE_SETTLING marks a fling when
     * ACTION_DOWN arrives.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * Registered on the origin adapter, not the wrapper, so notifications the caller sends on its
     * own adapter are re-sent by the wrapper, which is the adapter RecyclerView observes.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mAdapterWrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mAdapterWrapper.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mAdapterWrapper.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mAdapterWrapper.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mAdapterWrapper.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mAdapterWrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    };
    /**
     * Field initializers run after the RecyclerView super constructor, so getContext() is already
     * available here.
     */
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public SkySwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SkySwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkySwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(new SwipeDefaultItemAnimator());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Defaults when an attribute is absent: swipeable true, long-press drag false, clip
        // outline true, menu background true, menu padding top and bottom false, helper type 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkySwipeRecyclerView);
        mSwipeItemMenuEnable = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skySwipeable, true);
        mLongClickDragEnable = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyLongClickDraggable, false);
        mSkyClipOutline = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyClipOutline, true);
        mSkyApplyMenuBackground = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyApplyMenuBackground, true);
        mSkyApplyMenuPaddingTop = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyApplyMenuPaddingTop, false);
        mSkyApplyMenuPaddingBottom = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyApplyMenuPaddingBottom, false);
        mSkyTouchHelperType = typedArray.getInt(R.styleable.SkySwipeRecyclerView_skyTouchHelperType, 0);
        typedArray.recycle();
        // This call already creates the touch helper with the type read above, so the next
        // initializeItemTouchHelper finds it built; reading skyTouchHelperType first is what lets
        // the type take effect.
        setLongPressDragEnabled(mLongClickDragEnable);
        initializeItemTouchHelper();

        // Only the scroll state is recorded; onScrolled adds nothing beyond the default.
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                SkySwipeRecyclerView.this.mScrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Changes only the helper, not mLongClickDragEnable, so the next ACTION_DOWN on a row without
     * an open menu re-enables drag through setLongPressDragEnabled.
     */
    private void disableLongPressDragForNow() {
        mItemTouchHelper.setLongPressDragEnabled(false);
    }

    /**
     * Breadth-first search of the item's view tree for the first SwipeMenuLayout, checking
     * shallower views before deeper ones. If none is found the itemView itself comes back, so
     * callers still check instanceof.
     */
    private View getSwipeMenuView(View itemView) {
        if (itemView instanceof SwipeMenuLayout) {
            return itemView;
        } else {
            List<View> parentList = new ArrayList<>();
            parentList.add(itemView);
            while (!parentList.isEmpty()) {
                View view = parentList.remove(0);
                if (view instanceof ViewGroup) {
                    if (view instanceof SwipeMenuLayout) {
                        return view;
                    }

                    ViewGroup parent = (ViewGroup) view;
                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        parentList.add(parent.getChildAt(i));
                    }
                }
            }
            return itemView;
        }
    }

    /**
     * Decides interception after the finger has moved. It returns false when horizontal travel
     * exceeds touchSlop and vertical travel, or when both stay under touchSlop; otherwise it
     * returns RecyclerView's own decision. Example with slop 16 and down at (100,100): at (60,105)
     * dx=40 and dy=-5, so the result is false and the row keeps the horizontal swipe. At (102,130)
     * dx=-2 and dy=-30, so the default result passes through and vertical scrolling can take over.
     */
    private boolean handleUnDown(int x, int y, boolean isIntercepted) {
        boolean intercepted = false;
        int dx = mDownX - x;
        int dy = mDownY - y;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
        } else if (Math.abs(dy) < touchSlop && Math.abs(dx) < touchSlop) {
        } else {
            intercepted = isIntercepted;
        }
        return intercepted;
    }

    /**
     * Guarded by the null check, so the helper is created and attached once per view, whichever
     * public setter runs first.
     */
    private void initializeItemTouchHelper() {
        if (this.mItemTouchHelper == null) {
            this.mItemTouchHelper = new DefaultItemTouchHelper(getContext(), mSkyTouchHelperType);
            this.mItemTouchHelper.attachToRecyclerView(this);
        }
    }

    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper.getItemTouchHelper();
    }

    /**
     * Returns the adapter passed to setAdapter, or null when none or null was set.
     */
    public RecyclerView.Adapter getOriginAdapter() {
        return mAdapterWrapper == null ? null : mAdapterWrapper.getOriginAdapter();
    }

    public SkyItemTouchHelper getSkyItemTouchHelper() {
        return mItemTouchHelper.getSkyItemTouchHelper();
    }

    public boolean isInLongDragMode() {
        return mActionState == ItemTouchHelper.ACTION_STATE_DRAG;
    }

    public boolean isLongPressDragEnabled() {
        initializeItemTouchHelper();
        return mItemTouchHelper.isLongPressDragEnabled();
    }

    public boolean isSwipeItemMenuEnabled() {
        return this.mSwipeItemMenuEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int currentPosition;
        SwipeMenuLayout swipeMenu;

        // Without a SwipeMenuCreator, interception is plain RecyclerView behaviour.
        if (mSwipeMenuCreator == null) {
            return super.onInterceptTouchEvent(event);
        }

        // 无法兼顾多指
        if (event.getPointerCount() > 1) return true;

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Resolves the row under the touch point to its adapter position and SwipeMenuLayout.
        // swipeMenu stays null when no holder is found or the holder contains no SwipeMenuLayout.
        View child = this.findChildViewUnder(x, y);
        int position = this.getChildAdapterPosition(child);
        currentPosition = position;
        ViewHolder childViewHolder = this.findViewHolderForAdapterPosition(position);
        View itemView = childViewHolder != null ? childViewHolder.itemView : null;

        swipeMenu = null;
        if (itemView != null) {
            View menuView = getSwipeMenuView(itemView);
            if (menuView instanceof SwipeMenuLayout) {
                swipeMenu = (SwipeMenuLayout) menuView;
            }
        }

        // Swipe is allowed only when it is enabled globally and the touched position is not in the
        // disabled list. The result is pushed into the row's layout on every event, so
        // per-position changes apply at once.
        boolean swipeEnable = mSwipeItemMenuEnable && !mDisableSwipeItemMenuList.contains(currentPosition);
        if (swipeMenu != null) {
            swipeMenu.setSwipeEnable(swipeEnable);
        }
        if (!swipeEnable) return super.onInterceptTouchEvent(event);

        boolean result = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                result = false; // 分发给下个ItemView
                mDownX = x;
                mDownY = y;
                // During a fling the DOWN gets only RecyclerView's default handling, and the
                // open-menu bookkeeping below is skipped for that gesture.
                boolean isFling = (mScrollState == SCROLL_STATE_SETTLING);
                if (isFling) {
                    super.onInterceptTouchEvent(event);
                } else {
                    super.onInterceptTouchEvent(event);

                    // Touching a different row folds back the tracked menu if it is open.
                    if (currentPosition != openedPosition) {
                        if (openedMenuLayout != null && openedMenuLayout.isRightMenuOpen()) {
                            openedMenuLayout.smoothCloseMenu();
                        }
                    }

                    // The touched row becomes the tracked row even if its menu is closed. If no
                    // layout was found, the previous tracking remains.
                    if (swipeMenu != null) { // itemView is out of screen, return null.
                        openedMenuLayout = swipeMenu;
                        openedPosition = currentPosition;
                    }

                    // While the tracked menu is open, drag is suspended for this gesture;
                    // otherwise the stored mLongClickDragEnable preference is reapplied.
                    if (openedMenuLayout != null && openedMenuLayout.isRightMenuOpen()) {
                        disableLongPressDragForNow();
                    } else {
                        setLongPressDragEnabled(mLongClickDragEnable);
                    }
                    result = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The default result is computed first so RecyclerView still sees every move, and
                // is then filtered by handleUnDown.
                result = super.onInterceptTouchEvent(event);
                result = handleUnDown(x, y, result);

                if (openedMenuLayout == null) {
                    break;
                }
                ViewParent parent = getParent();
                if (parent == null) {
                    break;
                }

                // mDownX - x is positive when the finger moves left. Example: down at x=300 and
                // now at 250 gives 50, so a row with a right menu is opening; a negative value on
                // a small-open menu means closing. In either case the parent is asked not to
                // intercept, so an enclosing scroller does not take the swipe.
                boolean isOpenMenu = ((mDownX - x) > 0 && openedMenuLayout.hasRightMenu());
                boolean isCloseMenu = ((mDownX - x) < 0 && openedMenuLayout.isRightMenuSmallOpen());
                parent.requestDisallowInterceptTouchEvent(isOpenMenu || isCloseMenu);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // UP and CANCEL go through the same slop filter as MOVE.
                result = false;
                result = super.onInterceptTouchEvent(event);
                result = handleUnDown(x, y, result);
                break;
            }
            default: {
                result = super.onInterceptTouchEvent(event);
                break;
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        // 长按拖拽不能和侧滑按钮点击并存
        if (action == MotionEvent.ACTION_MOVE) {
            // A move that the list handles itself closes the tracked menu if it is open; the event
            // then continues to RecyclerView's default handling.
            if (openedMenuLayout != null && openedMenuLayout.isRightMenuOpen()) {
                openedMenuLayout.smoothCloseMenu();
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void removeItemStateChangedListener(OnItemStateChangedListener onItemStateChangedListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.removeItemStateChangedListener(onItemStateChangedListener);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detaches the observer from the previous origin adapter so it stops forwarding to a
        // discarded wrapper.
        if (mAdapterWrapper != null) {
            mAdapterWrapper.getOriginAdapter().unregisterAdapterDataObserver(this.mAdapterDataObserver);
        }

        if (adapter == null) {
            mAdapterWrapper = null;
        } else {
            adapter.registerAdapterDataObserver(this.mAdapterDataObserver);
            // The new wrapper receives the listeners and flags already set, and later setters push
            // into it directly, so either call order works.
            mAdapterWrapper = new AdapterWrapper(getContext(), adapter, this);
            mAdapterWrapper.setOnItemClickListener(mOnItemClickListener);
            mAdapterWrapper.setOnItemLongClickListener(mOnItemLongClickListener);
            mAdapterWrapper.setSwipeMenuCreator(mSwipeMenuCreator);
            mAdapterWrapper.setOnItemMenuClickListener(mOnItemMenuClickListener);
            mAdapterWrapper.setOnItemFullOpenListener(mOnItemFullOpenListener);

            mAdapterWrapper.setSkyClipOutline(mSkyClipOutline);
            mAdapterWrapper.setSkyApplyMenuBackground(mSkyApplyMenuBackground);
            mAdapterWrapper.setSkyApplyMenuPaddingTop(mSkyApplyMenuPaddingTop);
            mAdapterWrapper.setSkyApplyMenuPaddingBottom(mSkyApplyMenuPaddingBottom);
        }

        // The stable-id flag is copied before super.setAdapter registers RecyclerView's observer
        // on the wrapper, because RecyclerView.Adapter.setHasStableIds throws once observers
        // exist.
        if (mAdapterWrapper != null) {
            this.mAdapterWrapper.setHasStableIds(adapter.hasStableIds());
        }
        super.setAdapter(this.mAdapterWrapper);
    }

    /**
     * The flag is stored so a later ACTION_DOWN can restore it. The state listener is registered
     * once, the first time it is enabled.
     */
    public void setLongPressDragEnabled(boolean enable) {
        mLongClickDragEnable = enable;
        initializeItemTouchHelper();
        mItemTouchHelper.setLongPressDragEnabled(enable);
        // mInnerStateListenerAdded makes repeated enables add the listener only once; disabling
        // drag does not remove it.
        if (enable && !mInnerStateListenerAdded) {
            mInnerStateListenerAdded = true;
            setOnItemStateChangedListener((viewHolder, actionState) -> {
                mActionState = actionState; // update inner state
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Each listener setter wraps the caller's listener, so the stored field is non-null even
        // when null is passed and the wrapper checks for null itself; the wrapper is pushed into
        // an existing adapter wrapper at once.
        mOnItemClickListener = new SkySwipeRecyclerView.ItemClickListener(this, onItemClickListener);
        if (mAdapterWrapper != null) mAdapterWrapper.setOnItemClickListener(mOnItemClickListener);
    }

    public void setOnItemFullOpenListener(OnItemFullOpenListener onItemFullOpenListener) {
        mOnItemFullOpenListener = new SkySwipeRecyclerView.ItemFullOpenListener(this, onItemFullOpenListener);
        if (mAdapterWrapper != null)
            mAdapterWrapper.setOnItemFullOpenListener(mOnItemFullOpenListener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = new SkySwipeRecyclerView.ItemLongClickListener(this, onItemLongClickListener);
        if (mAdapterWrapper != null)
            mAdapterWrapper.setOnItemLongClickListener(mOnItemLongClickListener);
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        mOnItemMenuClickListener = new SkySwipeRecyclerView.ItemMenuClickListener(this, onItemMenuClickListener);
        if (mAdapterWrapper != null)
            mAdapterWrapper.setOnItemMenuClickListener(mOnItemMenuClickListener);
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.setOnItemMoveListener(onItemMoveListener);
    }

    public void setOnItemMovementListener(OnItemMovementListener onItemMovementListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.setOnItemMovementListener(onItemMovementListener);
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener onItemStateChangedListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.setOnItemStateChangedListener(onItemStateChangedListener);
    }

    /**
     * This global switch is read on every intercepted event; it does not close a menu that is
     * already open.
     */
    public void setSwipeItemMenuEnabled(boolean enable) {
        this.mSwipeItemMenuEnable = enable;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.mSwipeMenuCreator = swipeMenuCreator;
        if (mAdapterWrapper != null)
            mAdapterWrapper.setSwipeMenuCreator(swipeMenuCreator);
    }

    public void smoothCloseMenu() {
        if (openedMenuLayout != null && openedMenuLayout.isRightMenuOpen()) {
            openedMenuLayout.smoothCloseMenu();
        }
    }

    /**
     * Closes the tracked menu if it is open, then tracks the row at position and calls
     * smoothSmallOpenRightMenu with the default duration. If that row has no view holder on
     * screen, or its view holds no SwipeMenuLayout, nothing opens and the tracking fields are left
     * unchanged.
     */
    public void smoothOpenMenu(int position) {
        if (openedMenuLayout != null && openedMenuLayout.isRightMenuOpen()) {
            openedMenuLayout.smoothCloseMenu();
        }

        ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        View itemView = viewHolder != null ? viewHolder.itemView : null;

        // itemView为空表明该itemView不在屏幕中
        if (itemView != null) {
            View menuView = getSwipeMenuView(itemView);
            if (menuView instanceof SwipeMenuLayout) {
                openedMenuLayout = (SwipeMenuLayout) menuView;
                openedPosition = position;
                openedMenuLayout.smoothSmallOpenRightMenu(SwipeMenuLayout.DEFAULT_MENU_CHANGE_DURATION);
            }
        }
    }

    /**
     * Checks only the per-position list, not the global mSwipeItemMenuEnable.
     */
    public boolean isSwipeItemMenuEnabled(int position) {
        return !this.mDisableSwipeItemMenuList.contains(position);
    }

    public void setSwipeItemMenuEnabled(int position, boolean enable) {
        if (enable) {
            if (this.mDisableSwipeItemMenuList.contains(position)) {
                // Integer.valueOf selects List.remove(Object); remove(int) would remove by index
                // instead of by value.
                this.mDisableSwipeItemMenuList.remove(Integer.valueOf(position));
            }
        } else {
            if (!this.mDisableSwipeItemMenuList.contains(position)) {
                mDisableSwipeItemMenuList.add(position);
            }
        }
    }

    /**
     * Forwards clicks to the caller's listener only when one is set and the position is not
     * INVALID_POSITION.
     */
    public static class ItemClickListener implements OnItemClickListener {
        private SkySwipeRecyclerView mRecyclerView;
        private OnItemClickListener mListener;

        public ItemClickListener(SkySwipeRecyclerView recyclerView, OnItemClickListener onItemClickListener) {
            this.mRecyclerView = recyclerView;
            this.mListener = onItemClickListener;
        }

        @Override
        public void onItemClick(View view, int adapterPosition) {

            if (mListener != null) {
                if (adapterPosition != INVALID_POSITION)
                    mListener.onItemClick(view, adapterPosition);
            }
        }
    }

    /**
     * Forwards full-open events unchanged whenever a listener is set, with no position filtering.
     */
    public static class ItemFullOpenListener implements OnItemFullOpenListener {
        private SkySwipeRecyclerView mRecyclerView;
        private OnItemFullOpenListener mListener;

        public ItemFullOpenListener(SkySwipeRecyclerView recyclerView, OnItemFullOpenListener onItemFullOpenListener) {
            this.mRecyclerView = recyclerView;
            this.mListener = onItemFullOpenListener;
        }

        @Override
        public void onItemFullOpen(View view, int adapterPosition, boolean fromXVelocity) {
            if (mListener != null) {
                mListener.onItemFullOpen(view, adapterPosition, fromXVelocity);
            }
        }
    }


    /**
     * Returns the caller's result for valid positions; with no listener or a position of -1 it
     * returns false.
     */
    public static class ItemLongClickListener implements OnItemLongClickListener {
        private SkySwipeRecyclerView mRecyclerView;
        private OnItemLongClickListener mListener;

        public ItemLongClickListener(SkySwipeRecyclerView recyclerView, OnItemLongClickListener onItemLongClickListener) {
            this.mRecyclerView = recyclerView;
            this.mListener = onItemLongClickListener;
        }

        @Override
        public boolean onItemLongClick(View view, View itemView, int adapterPosition) {
            if (mListener != null) {
                if (adapterPosition != INVALID_POSITION)
                    return mListener.onItemLongClick(view, itemView, adapterPosition);
            }
            return false;
        }

    }

    /**
     * Forwards menu clicks, including isConfirmed, unchanged whenever a listener is set, with no
     * position check.
     */
    public static class ItemMenuClickListener implements OnItemMenuClickListener {
        private SkySwipeRecyclerView mRecyclerView;
        private OnItemMenuClickListener mListener;

        public ItemMenuClickListener(SkySwipeRecyclerView recyclerView, OnItemMenuClickListener listener) {
            this.mRecyclerView = recyclerView;
            this.mListener = listener;
        }

        @Override
        public void onItemClick(int menuPosition, View menuView, int adapterPosition, boolean isConfirmed) {
            if (mListener != null) {
                mListener.onItemClick(menuPosition, menuView, adapterPosition, isConfirmed);
            }
        }
    }
}
