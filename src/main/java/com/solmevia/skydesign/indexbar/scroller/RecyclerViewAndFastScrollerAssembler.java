/*
 * Connects a RecyclerView to a fast-scroll bar and its popup tip. The constructor installs a
 * RealAdapter with a vertical LinearLayoutManager, styles the tip, and binds the scroller whenever
 * the list attaches to a window. Changes from the main adapter and from header and footer adapters
 * rebuild a sorted entity list and a map from index key to Section on a single background thread,
 * then apply both on the list's thread. Scroll callbacks turn the list's scroll offset into a
 * thumb offset, and touches on the bar turn a fraction of the bar into an item, its section, and a
 * jump. onUpdateScrollbar does nothing until setRecyclerViewAdapter has supplied an adapter.
 */
package com.solmevia.skydesign.indexbar.scroller;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.indexbar.DataObserver;
import com.solmevia.skydesign.indexbar.EntityWrapper;
import com.solmevia.skydesign.indexbar.HeaderFooterDataObserver;
import com.solmevia.skydesign.indexbar.IndexBarDataObserver;
import com.solmevia.skydesign.indexbar.IndexableAdapter;
import com.solmevia.skydesign.indexbar.IndexableEntity;
import com.solmevia.skydesign.indexbar.IndexableFooterAdapter;
import com.solmevia.skydesign.indexbar.IndexableHeaderAdapter;
import com.solmevia.skydesign.indexbar.RealAdapter;
import com.solmevia.skydesign.indexbar.Section;
import com.solmevia.skydesign.indexbar.TopSmoothScroller;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RecyclerViewAndFastScrollerAssembler implements IFastScrollerAssembler{
    private RecyclerView mRecyclerView;
    private RecyclerViewFastScroller mRecyclerViewFastScroller;
    private IndexableAdapter mIndexableAdapter;
    private final SparseIntArray mViewHeights = new SparseIntArray();
    private final SparseIntArray mCachedScrollPositions = new SparseIntArray();
    /**
     * Chooses between an animated TopSmoothScroller and an immediate scrollToPositionWithOffset in
     * scrollToPositionAtProgress.
     */
    private boolean mSmoothScrollRecyclerView = false;
    /**
     * The observer registered on mIndexableAdapter, kept so a later setRecyclerViewAdapter can
     * unregister it from the previous adapter.
     */
    private DataObserver mDataSetObserver;

    /**
     * 用于代替原来adapter
     **/
    private RealAdapter mRealAdapter;
    /**
     * Maps an item's getIndex() key to the Section holding the adapter position to jump to;
     * replaced on the list's thread after each rebuild and null before the first one finishes.
     */
    private Map<String, Section> mIndexSectionMap;
    /**
     * Last section position jumped to during a drag, so moving within the same section does not
     * issue another scroll; onFastScrollCompleted resets it to -1.
     */
    private int mTargetFastScrollPosition;
    /**
     * One worker thread, so rebuilds run one at a time in the order they were submitted.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Handle of the latest rebuild, cancelled when a newer change arrives so a stale rebuild is
     * dropped if still queued.
     */
    private Future mFuture;
    /**
     * Passed to IndexUtil.transformDataToSortedEntity on each rebuild, so a change only shows at
     * the next rebuild.
     */
    private boolean mShowRecyclerViewLetterItem = true;

    /**
     * Forwards header and footer item changes straight to RealAdapter without re-sorting; each
     * callback is ignored while mRealAdapter is null.
     */
    private HeaderFooterDataObserver<EntityWrapper> mHeaderFooterDataSetObserver = new HeaderFooterDataObserver<EntityWrapper>() {
        @Override
        public void onChanged() {
            if (mRealAdapter == null) {
                return;
            }
            mRealAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAdd(boolean isHeader, EntityWrapper indexableHeaderFooter, EntityWrapper CurrentAttachable) {
            if (mRealAdapter == null) {
                return;
            }
            mRealAdapter.addHeaderFooterData(isHeader, indexableHeaderFooter, CurrentAttachable);
        }

        @Override
        public void onRemove(boolean isHeader, EntityWrapper indexableHeaderFooter) {
            if (mRealAdapter == null) {
                return;
            }
            mRealAdapter.removeHeaderFooterData(isHeader, indexableHeaderFooter);
        }
    };

    /**
     * Routes index-bar changes from header and footer adapters into the same full rebuild the main
     * adapter triggers on init.
     */
    private IndexBarDataObserver mScrollerDataSetObserver = new IndexBarDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };

    public RecyclerViewAndFastScrollerAssembler(RecyclerView rv, final RecyclerViewFastScroller fastScroller, final TextView tipTv) {
        mRecyclerView = rv;
        mRealAdapter = new RealAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRealAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerViewFastScroller = fastScroller;

        // Leaves the tip invisible (alpha 0) until the scroller shows it.
        setupPopupView(tipTv);

        // Binding waits until the view is attached, and runs again after each detach and
        // re-attach.
        mRecyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                bindFastScrollbar(mRecyclerView, mRecyclerViewFastScroller, tipTv);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * Cancels any pending rebuild, then sorts the main adapter's items and builds the section map
     * off the main thread.
     */
    private void onDataChanged() {
        if (mFuture != null) {
            mFuture.cancel(true);
        }
        mFuture = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                final List<EntityWrapper> results = IndexUtil.transformDataToSortedEntity(mIndexableAdapter.getItems(), mShowRecyclerViewLetterItem, 0, null);
                // A null result keeps the previous list and section map unchanged.
                if (results == null) {
                    return;
                }
                final Map<String, Section> sectionMap = IndexUtil.transformDataToIndexSectionMap(results);

                // Adapter data, the section map and the finish callback are applied on the
                // RecyclerView's thread through post.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRealAdapter.setDatas(results);
                        mIndexSectionMap = sectionMap;
                        // The callback runs after setDatas and the map swap, so it sees the same
                        // data the list and the bar use.
                        if (mIndexableAdapter.getIndexCallback() != null) {
                            mIndexableAdapter.getIndexCallback().onFinished(results);
                        }
                    }
                });
            }
        });
    }

    private void setupPopupView(TextView tipTv) {
        Resources res = tipTv.getContext().getResources();
        tipTv.setBackground(res.getDrawable(R.drawable.indexable_bar_tip_bg, null));
        tipTv.setTextColor(res.getColor(R.color.sky_common_color_dn_finish, null));
        // Size is taken from the dimension resource in pixels and applied with COMPLEX_UNIT_PX, so
        // it is not scaled a second time.
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.indexbar_tip_text_size));
        tipTv.setSingleLine();
        tipTv.setGravity(Gravity.CENTER);
        tipTv.setPadding(0, 0, 0, 0);
        tipTv.setAlpha(0);
    }

    /**
     * Registers both observers before adding the adapter to RealAdapter, so its later item and
     * index changes reach this assembler.
     */
    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapter.registerDataSetObserver(mHeaderFooterDataSetObserver);
        headerAdapter.registerIndexBarDataSetObserver(mScrollerDataSetObserver);
        mRealAdapter.addIndexableHeaderAdapter(headerAdapter);
    }

    public <T> void removeHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        // If any step throws, the exception is printed and the remaining steps are skipped.
        try {
            headerAdapter.unregisterDataSetObserver(mHeaderFooterDataSetObserver);
            headerAdapter.unregisterIndexBarDataSetObserver(mScrollerDataSetObserver);
            mRealAdapter.removeIndexableHeaderAdapter(headerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> void addFooterAdapter(IndexableFooterAdapter<T> footerAdapter) {
        footerAdapter.registerDataSetObserver(mHeaderFooterDataSetObserver);
        footerAdapter.registerIndexBarDataSetObserver(mScrollerDataSetObserver);
        mRealAdapter.addIndexableFooterAdapter(footerAdapter);
    }

    public <T> void removeFooterAdapter(IndexableFooterAdapter<T> footerAdapter) {
        try {
            footerAdapter.unregisterDataSetObserver(mHeaderFooterDataSetObserver);
            footerAdapter.unregisterIndexBarDataSetObserver(mScrollerDataSetObserver);
            mRealAdapter.removeIndexableFooterAdapter(footerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindFastScrollbar(RecyclerView recyclerView, RecyclerViewFastScroller fastScroller, TextView tipTv) {
        mRecyclerViewFastScroller.setRecyclerView(recyclerView, this, tipTv);
        onUpdateScrollbar(0);
    }

    @Override
    public int getAvailableScrollBarHeight() {
        // Distance the thumb's top can travel, e.g. a 500 px track with a 60 px thumb gives 440.
        return getScrollbarTrackHeight() - mRecyclerViewFastScroller.getThumbHeight();
    }

    @Override
    public int getAvailableScrollHeight() {
        // Content range plus both paddings minus the view height, e.g. range 3000, paddings 20 and
        // 20, height 1000 give 2040; zero or less means nothing can scroll.
        int paddingTop = mRecyclerView.getPaddingTop();
        int paddingBottom = mRecyclerView.getPaddingBottom();
        return mRecyclerView.computeVerticalScrollRange() + paddingTop - mRecyclerView.getHeight() + paddingBottom;
    }

    @Override
    public int getCurrentScrollY() {
        if (mRealAdapter.getItems().isEmpty() || mRecyclerView.getChildCount() == 0) {
            return -1;
        }
        View child = mRecyclerView.getChildAt(0);
        int adapterPosition = mRecyclerView.getChildAdapterPosition(child);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return -1;
        }

        int paddingTop = mRecyclerView.getPaddingTop();

        return paddingTop + mRecyclerView.computeVerticalScrollOffset();
    }

    /**
     * fastScroll ScrollBar begin
     */
    @Override
    public int getScrollBarTop() {
        return mRecyclerView.getPaddingTop();
    }

    @Nullable
    @Override
    public RecyclerViewFastScroller getScrollbar() {
        return mRecyclerViewFastScroller;
    }

    @Override
    public int getScrollbarTrackHeight() {
        // Track height is the scroller's height minus the list's top and bottom padding, so the
        // thumb stays within the list's padded area.
        return mRecyclerViewFastScroller.getHeight() - getScrollBarTop() - mRecyclerView.getPaddingBottom();
    }

    @Override
    public void onFastScrollCompleted() {
        // With -1 no real section matches, so the next drag scrolls even to the section last
        // jumped to.
        mTargetFastScrollPosition = -1;
    }

    @Override
    public void onUpdateScrollbar(int dy) {
        if (mIndexableAdapter == null) {
            return;
        }

        if (mIndexableAdapter.getItems().isEmpty()) {
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }

        int scrollY = getCurrentScrollY();
        if (scrollY < 0) {
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }

        int availableScrollBarHeight = getAvailableScrollBarHeight();
        int availableScrollHeight = getAvailableScrollHeight();
        if (availableScrollHeight <= 0) {
            //如果属于滚动状态中但不属于可以滚动的状态，就忽略该消息。
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }

        // A detached thumb, left somewhere other than where the scroll would put it, is eased back
        // instead of snapped, unless the user is still dragging it.
        if (mRecyclerViewFastScroller.isThumbDetached()) {
            if (!mRecyclerViewFastScroller.isDraggingThumb()) {
                int currThumbY = (int) (((float) scrollY / availableScrollHeight) * availableScrollBarHeight);
                int prevThumbY = mRecyclerViewFastScroller.getThumbOffsetY();
                int deltaY = currThumbY - prevThumbY;

                // The thumb only moves when the scroll goes in the direction that closes the gap;
                // otherwise it is held at its previous offset.
                if (deltaY * dy > 0f) {
                    if (dy < 0) {
                        // Example: bar 400, scrollY 500 of 2000 gives currThumbY 100; with
                        // prevThumbY 150 and dy -20, deltaY is max((int)(-20*150/100), -50) = -30,
                        // so the thumb moves to 120, clamped to 0..400.
                        deltaY = Math.max((int) ((dy * prevThumbY) / (float) currThumbY), deltaY);
                    } else {
                        deltaY = Math.min((int) ((dy * (availableScrollBarHeight - prevThumbY)) / (float) (availableScrollBarHeight - currThumbY)), deltaY);
                    }
                    deltaY = Math.min(availableScrollBarHeight, deltaY + prevThumbY);
                    deltaY = Math.max(0, deltaY);
                    mRecyclerViewFastScroller.setThumbOffsetY(deltaY);
                    // Once the eased thumb reaches where the scroll would put it, it follows the
                    // scroll directly again.
                    if (currThumbY == deltaY) {
                        mRecyclerViewFastScroller.reattachThumbToScroll();
                    }
                } else {
                    mRecyclerViewFastScroller.setThumbOffsetY(prevThumbY);
                }
            }
        } else {
            // An attached thumb tracks the scroll position exactly.
            synchronizeScrollBarThumbOffsetToViewScroll(scrollY, availableScrollHeight);
        }
    }

    /**
     * fastScroll ScrollBar end
     */

    @Override
    public String scrollToPositionAtProgress(float touchFraction) {
        // Maps the touch fraction to an item, e.g. 0.5 of 40 items is position 20; a fraction of
        // 1.0 gives 40, clamped to 39. Returns that item's index key for the tip, or "" when
        // empty.
        List<EntityWrapper> items = mRealAdapter.getItems();
        int itemCount = items.size();
        if (itemCount == 0) {
            return "";
        }

        int pos = (int) (touchFraction * itemCount);
        pos = IndexUtil.boundToRange(pos, 0, itemCount - 1);

        EntityWrapper item = items.get(pos);
        // Find the section for the current position
        Section section = mIndexSectionMap.get(item.getIndex());

        // Scrolls only when the item's key has a section and its position differs from the last
        // target, so dragging inside one section does not repeat the scroll.
        if (section != null && section.position != mTargetFastScrollPosition) {
            if (mSmoothScrollRecyclerView) {
                RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(mRecyclerView.getContext());
                smoothScroller.setTargetPosition(section.position);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            } else {
                // Without a LinearLayoutManager no jump is made, but the target position is still
                // recorded.
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(section.position, 0);
                }
            }
            mTargetFastScrollPosition = section.position;
        }

        return item.getIndex();
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerViewFastScroller != null) {
            // Reattaches first, so the thumb follows the jump to the top instead of easing toward
            // it.
            mRecyclerViewFastScroller.reattachThumbToScroll();
        }
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * @return true if fast scrolling is supported
     */
    @Override
    public boolean supportsFastScrolling() {
        return true;
    }

    @Override
    public void synchronizeScrollBarThumbOffsetToViewScroll(int scrollY, int availableScrollHeight) {
        // Example: scrollY 500 of 2000 with 440 px of thumb travel gives (int)(0.25 * 440) = 110.
        if (availableScrollHeight <= 0) {
            //如果属于滚动状态中但不属于可以滚动的状态，就忽略该消息。
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }

        int availableScrollBarHeight = getAvailableScrollBarHeight();
        int thumbY = (int) (((float) scrollY / availableScrollHeight) * availableScrollBarHeight);
        mRecyclerViewFastScroller.setThumbOffsetY(thumbY);
    }

    @Override
    public boolean shouldContainerScroll(MotionEvent event, View listener) {
        float[] coord = new float[2];
        coord[0] = event.getX();
        coord[1] = event.getY();

        // The touch point is passed through IndexUtil.mapCoordInSelfToDescendant with the scroller
        // and listener before the hit test.
        IndexUtil.mapCoordInSelfToDescendant(mRecyclerViewFastScroller, listener, coord);

        boolean shouldRecyclerViewDragging = mRecyclerViewFastScroller.shouldBlockIntercept((int) coord[0], (int) coord[1]);

        // When the scroller does not block interception, the container scrolls only if the list
        // reports a scroll value of 0 or has no items.
        if (!shouldRecyclerViewDragging) {
            // 容器应该在RV滚动第一项的时候才进行滚动，其他情况都不应该
            return (getCurrentScrollY() == 0 ||
                    (mRecyclerView.getAdapter() == null
                            || mRecyclerView.getAdapter().getItemCount() == 0));
        }
        return false;
    }

    public <T extends IndexableEntity> void setRecyclerViewAdapter(final IndexableAdapter<T> indexableAdapter) {
        // Unregisters the previous observer from the previous adapter before swapping, so that
        // adapter no longer drives this assembler.
        if (mDataSetObserver != null) {
            mIndexableAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mIndexableAdapter = indexableAdapter;
        mDataSetObserver = new DataObserver() {
            @Override
            public void onInited() {
                // On init, every listener is copied and a full rebuild runs; a later onChanged
                // only refreshes RealAdapter without re-sorting or rebuilding sections.
                onSetListener(0);
                onDataChanged();
            }

            @Override
            public void onChanged() {
                if (mRealAdapter == null) {
                    return;
                }
                mRealAdapter.notifyDataSetChanged();
            }

            // type 0 applies every listener; 1..4 apply title click, content click, title long click, content long click
            @Override
            public void onSetListener(int type) {
                // A null listener is skipped, so whatever RealAdapter already holds for that slot
                // stays in place.
                if ((type == 1 || type == 0) && indexableAdapter.getOnItemTitleClickListener() != null) {
                    mRealAdapter.setOnItemTitleClickListener(indexableAdapter.getOnItemTitleClickListener());
                }
                if ((type == 3 || type == 0) && indexableAdapter.getOnItemTitleLongClickListener() != null) {
                    mRealAdapter.setOnItemTitleLongClickListener(indexableAdapter.getOnItemTitleLongClickListener());
                }
                if ((type == 2 || type == 0) && indexableAdapter.getOnItemContentClickListener() != null) {
                    mRealAdapter.setOnItemContentClickListener(indexableAdapter.getOnItemContentClickListener());
                }
                if ((type == 4 || type == 0) && indexableAdapter.getOnItemContentLongClickListener() != null) {
                    mRealAdapter.setOnItemContentLongClickListener(indexableAdapter.getOnItemContentLongClickListener());
                }
            }
        };
        indexableAdapter.registerDataSetObserver(mDataSetObserver);
        mRealAdapter.setIndexableAdapter(indexableAdapter);
    }

    public void setSmoothScrollRecyclerView(boolean isSmoothScroll) {
        // Read on each bar touch, so the change applies to the next jump.
        mSmoothScrollRecyclerView = isSmoothScroll;
    }

    public void setShowRecyclerViewLetterItem(boolean show) {
        mShowRecyclerViewLetterItem = show;
    }
}
