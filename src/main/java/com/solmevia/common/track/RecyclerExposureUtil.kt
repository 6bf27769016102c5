/*
 * Reports which RecyclerView items count as exposed through a RecyclerExposureListener.
 * setItemExposureListener adds a scroll listener that calls checkItemVisible once scrolling
 * settles. checkItemVisible walks the visible position range of a linear or grid layout manager
 * and passes each item view to checkItemViewVisible. That function applies either a
 * more-than-half-visible rule along the scroll axis or a supplied RecyclerExposureStrategy.
 */
package com.solmevia.common.track

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private fun checkItemViewVisible(
    itemView: View?,
    position: Int,
    orientation: Int,
    exposureCallback: RecyclerExposureListener,
    strategy: RecyclerExposureStrategy?
) {
    // Items whose view is null, hidden or wholly off-screen get no callback at all, neither true
    // nor false.
    if (itemView != null && itemView.visibility == View.VISIBLE && itemView.isShown && itemView.getGlobalVisibleRect(
            Rect()
        )
    ) {
        // The Rect from the first getGlobalVisibleRect call is discarded, so the call is repeated
        // to keep the visible bounds.
        val rect = Rect()
        val globalVisibleRect = itemView.getGlobalVisibleRect(rect)
        if (strategy == null) {
            // More than half the measured size must show: with measuredHeight 301, integer
            // division gives 150, so 151 visible pixels pass and 150 fail. An orientation of -1
            // makes both flags false.
            val isScrollVertical = orientation == RecyclerView.VERTICAL && rect.height() > itemView
                .measuredHeight / 2
            val isScrollHorizontal =
                orientation == RecyclerView.HORIZONTAL && rect.width() > itemView.measuredWidth / 2

            val isVisible = globalVisibleRect && (isScrollVertical || isScrollHorizontal)
            if (isVisible) {
                exposureCallback.onExposure(true, position)
            } else {
                // 可见视图高度小于条目视图高度的一半时，回调不可见
                exposureCallback.onExposure(false, position)
            }
        } else {
            // A custom strategy replaces the half-size rule but is still combined with the global
            // visible rect result.
            exposureCallback.onExposure(
                globalVisibleRect && strategy.isItemVisible(
                    position,
                    itemView
                ), position
            )
        }
    }
}

fun RecyclerView.checkItemVisible(
    exposureCallback: RecyclerExposureListener,
    strategy: RecyclerExposureStrategy? = null
) {
    if (visibility == View.VISIBLE && isShown &&
        layoutManager != null && getGlobalVisibleRect(
            Rect()
        )
    ) {
        // These stay -1 unless the layout manager is a LinearLayoutManager or GridLayoutManager.
        var orientation = -1
        var firstPosition = -1
        var lastPosition = -1
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager as LinearLayoutManager
            orientation = linearLayoutManager.orientation
            firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
            lastPosition = linearLayoutManager.findLastVisibleItemPosition()
        }
        if (layoutManager is GridLayoutManager) {
            val gridLayoutManager = layoutManager as GridLayoutManager
            orientation = gridLayoutManager.orientation
            firstPosition = gridLayoutManager.findFirstVisibleItemPosition()
            lastPosition = gridLayoutManager.findLastVisibleItemPosition()
        }
        // The range is inclusive at both ends, so first and last positions are both checked.
        for (position in firstPosition..lastPosition) {
            checkItemViewVisible(
                layoutManager!!.findViewByPosition(position),
                position,
                orientation,
                exposureCallback,
                strategy
            )
        }
    }
}

/**
 * Each call adds another scroll listener, so two calls report every item twice per settle. Nothing
 * is checked until a scroll reaches idle.
 */
fun RecyclerView.setItemExposureListener(
    exposureListener: RecyclerExposureListener?,
    strategy: RecyclerExposureStrategy? = null
) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (childCount == 0) {
                return
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                exposureListener?.let {
                    recyclerView.checkItemVisible(it, strategy)
                }
            }
        }
    })
}
