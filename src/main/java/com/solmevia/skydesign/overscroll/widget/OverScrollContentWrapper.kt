/*
 * Wraps the content view of an overscroll layout and finds the view inside it that really scrolls,
 * so the layout can ask whether the content may be dragged down or up. setUpComponent must run
 * first: it does a breadth-first search for the first content view, then keeps searching inside
 * any hit that is a NestedScrollingParent but not a NestedScrollingChild. canDragDown and
 * canDragUp both require flags set by onCoordinatorUpdate and ask the boundary decider about the
 * found view. On each touch-down, onActionDown re-picks the scrollable view under the finger and
 * passes the touch point to the decider, while moveSpinner shifts the whole content by
 * translationY.
 */
package com.solmevia.skydesign.overscroll.widget

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingParent
import androidx.viewpager.widget.ViewPager
import com.solmevia.skydesign.overscroll.api.CoordinatorLayoutListener
import com.solmevia.skydesign.overscroll.api.OverScrollContent
import com.solmevia.skydesign.overscroll.api.OverScrollKernel
import com.solmevia.skydesign.overscroll.api.ScrollBoundaryDecider
import com.solmevia.skydesign.overscroll.simple.SimpleBoundaryDecider
import com.solmevia.skydesign.overscroll.util.DesignUtil
import com.solmevia.skydesign.overscroll.util.SmartUtil
import java.util.LinkedList
import java.util.Queue

open class OverScrollContentWrapper(private var contentView: View?) : OverScrollContent,
    CoordinatorLayoutListener {
    /**
     * 可滚动的View
     */
    private var mScrollableView: View? = null
    /**
     * Both flags start true and are only changed by onCoordinatorUpdate.
     */
    private var canDragDown = true
    private var canDragUp = true
    private var mBoundaryAdapter: SimpleBoundaryDecider = SimpleBoundaryDecider()

    /**
     * kernel must be non-null outside edit mode, because it is force-unwrapped for the
     * CoordinatorLayout check on each view found.
     */
    private fun findScrollableView(content: View, kernel: OverScrollKernel?) {
        //校验嵌套滚动
        //校验CoordinatorLayout
        val inEditMode =
            contentView?.isInEditMode ?: false
        var scrollableView: View? = null
        var contentView = content
        // The first pass searches with selfAble true, so content itself may match; later passes
        // exclude the current view, so a nested-scrolling parent is replaced by a content view
        // inside it.
        while (scrollableView == null || scrollableView is NestedScrollingParent && scrollableView !is NestedScrollingChild) {
            val innerView =
                findScrollableViewInternal(contentView, scrollableView == null)
            // findScrollableViewInternal returns its own argument when nothing matches, so an
            // unchanged result means there is nothing deeper to find.
            if (innerView == scrollableView) {
                break
            }
            // Edit mode skips the coordinator check, which is also the only place kernel is
            // dereferenced.
            if (!inEditMode) {
                DesignUtil.checkCoordinatorLayout(
                    innerView, kernel!!, this
                )
            }
            scrollableView = innerView
            contentView = innerView
        }
        if (scrollableView != null) {
            //找到确定可滚动的View
            mScrollableView = scrollableView
        }
    }

    /**
     * 通过坐标确定可滚动的View
     */
    private fun findScrollableViewByPoint(
        content: View?, event: PointF?,
        orgScrollableView: View
    ): View {
        // Children are tried from last to first, so the child drawn on top wins when siblings
        // overlap. For example, if children 3 and 1 both contain the point, child 3 is returned.
        if (content is ViewGroup) {
            if (event != null) {
                var i = content.childCount
                val point = PointF()
                while (i > 0) {
                    var child = content.getChildAt(i - 1)
                    if (SmartUtil.isTransformedTouchPointInView(content, child, event.x, event.y, point)) {
                        // A hit on a ViewPager or on a non-content view is searched again in that
                        // child's own coordinates, and the offset is undone afterwards so the
                        // caller's point is left unchanged. A hit on a leaf that is not a content
                        // view ends as orgScrollableView.
                        if (child is ViewPager || !SmartUtil.isContentView(child)) {
                            event.offset(point.x, point.y)
                            child = findScrollableViewByPoint(child, event, orgScrollableView)
                            event.offset(-point.x, -point.y)
                        }
                        return child
                    }
                    i--
                }
            }
        }
        return orgScrollableView
    }

    /**
     * 原理：广度优先(BFS)
     *      V
     *    / | \
     *   V  V  V
     *  /|\
     * V V V
     *  \|/
     *   V
     */
    private fun findScrollableViewInternal(content: View, selfAble: Boolean): View {
        // The search is level-order: every direct child is checked before any grandchild, so the
        // shallowest content view wins.
        val views: Queue<View?> = LinkedList()
        views.add(content)
        var find: View? = null
        while (views.size > 0 && find == null) {
            val view = views.poll()
            if (view != null) {
                if (selfAble || view !== content) {//自己不能作为自己的子View
                    if (SmartUtil.isContentView(view)) {
                        find = view
                        continue
                    }
                }
                //只有ViewGroup才能无限套娃
                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) {
                        val child = view.getChildAt(i)
                        views.add(child)
                    }
                }
            }
        }
        // When no content view is found, content itself is returned, even if selfAble excluded it
        // from matching.
        return find ?: content
    }

    override fun canDragDown(): Boolean {
        // This is false until setUpComponent has found a scrollable view.
        return canDragDown && mScrollableView.let { it != null && mBoundaryAdapter.canDragDown(it) }
    }

    override fun canDragUp(): Boolean {
        return canDragUp && mScrollableView.let { it != null && mBoundaryAdapter.canDragUp(it) }
    }

    override fun getScrollableView(): View? =
        mScrollableView

    override fun getView(): View? =
        contentView

    override fun moveSpinner(spinner: Int) {
        // The spinner value is applied directly as a pixel offset; 0 puts the content back in
        // place.
        contentView?.translationY = spinner.toFloat()
    }

    override fun onActionDown(e: MotionEvent) {
        val event = PointF(e.x, e.y)
        // The touch is converted from the parent's coordinates into contentView's coordinates. For
        // example, a touch at (100, 300) with contentView.top = 50 becomes (100, 250).
        event.offset(-(contentView?.left?.toFloat() ?: 0f), -(contentView?.top?.toFloat() ?: 0f))
        if (mScrollableView != contentView) {
            if (mScrollableView != null) {
                mScrollableView = findScrollableViewByPoint(contentView, event, mScrollableView!!)
            }
            //ViewPager可以多层进行查找
        }
        // When the content itself is the scrollable view, no touch point is passed to the decider.
        if (mScrollableView == contentView) {
            mBoundaryAdapter.mActionEvent = null
        } else {
            mBoundaryAdapter.mActionEvent = event
        }
    }

    override fun onCoordinatorUpdate(enableDragDown: Boolean, enableDragUp: Boolean) {
        canDragDown = enableDragDown
        canDragUp = enableDragUp
    }

    override fun setScrollBoundaryDecider(boundary: ScrollBoundaryDecider?) {
        // A SimpleBoundaryDecider replaces the adapter. Any other value, including null, is stored
        // in the current adapter's boundary property.
        if (boundary is SimpleBoundaryDecider) {
            mBoundaryAdapter = boundary
        } else {
            mBoundaryAdapter.boundary = boundary
        }
    }

    override fun setUpComponent(kernel: OverScrollKernel?) {
        contentView?.let { findScrollableView(it, kernel) }
    }
}
