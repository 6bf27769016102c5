/*
 * Decides, for a touch point, whether a horizontal drag past the content's edge is allowed. Each
 * method first refuses if the target can still scroll in that direction. It then follows the child
 * under the touch point, recursing with the point shifted into that child's coordinates. A child
 * tagged "fixed" blocks the drag.
 */
package com.solmevia.skydesign.overscroll.widget

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import com.solmevia.skydesign.overscroll.util.SmartUtil

/**
 * 嵌套滚动 - 横向
 */
internal object ScrollBoundaryHorizontal {
    /**
     * canScrollHorizontally(1) means more content lies to the right. While a visible view can
     * still move that way, dragging left scrolls it instead of overscrolling.
     */
    fun canDragLeft(targetView: View, touch: PointF?, contentFull: Boolean): Boolean {
        if (targetView.canScrollHorizontally(1) && targetView.visibility == View.VISIBLE) {
            return false
        }
        if (targetView is ViewGroup) {
            // Views that SmartUtil treats as scrollable are judged as a whole, without looking at
            // their children.
            if (touch != null && !SmartUtil.isScrollableView(targetView)) {
                //是ViewGroup，就往下继续寻找（处理嵌套滚动）
                val childCount = targetView.childCount
                val point = PointF()
                var child: View
                var i = 0
                // Children are scanned from index 0 upward, so among overlapping children the
                // first one hit decides.
                while (i < childCount) {
                    child = targetView.getChildAt(i)
                    if (SmartUtil.isTransformedTouchPointInView(targetView, child, touch.x, touch.y, point)) {
                        if ("fixed" == child.tag) {
                            return false
                        }
                        touch.offset(point.x, point.y)
                        val able = canDragLeft(child, touch, contentFull)
                        touch.offset(-point.x, -point.y)
                        return able
                    }
                    i++
                }
            }
        }
        // When no child is hit, a left drag is allowed only if contentFull is set or the view can
        // scroll back toward its start.
        return contentFull || targetView.canScrollHorizontally(-1)
    }

    /**
     * This takes no contentFull and does not check isScrollableView.
     */
    fun canDragRight(targetView: View, touch: PointF?): Boolean {
        if (targetView.canScrollHorizontally(-1) && targetView.visibility == View.VISIBLE) {
            return false
        }
        if (targetView is ViewGroup && touch != null) {
            //是ViewGroup，就往下继续寻找（处理嵌套滚动）
            var i = targetView.childCount
            val point = PointF()
            var child: View
            // Children are scanned from the last index down, so the top-drawn child decides.
            while (i > 0) {
                child = targetView.getChildAt(i - 1)
                if (SmartUtil.isTransformedTouchPointInView(targetView, child, touch.x, touch.y, point)) {
                    if ("fixed" == child.tag) {
                        return false
                    }
                    touch.offset(point.x, point.y)
                    val able = canDragRight(child, touch)
                    touch.offset(-point.x, -point.y)
                    return able
                }
                i--
            }
        }
        // Nothing blocked the drag, so a right drag is allowed by default.
        return true
    }
}
