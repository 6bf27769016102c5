package com.solmevia.skydesign.overscroll.simple

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import com.solmevia.skydesign.overscroll.api.ScrollBoundaryDecider
import com.solmevia.skydesign.overscroll.util.SmartUtil

/**
 * The default boundary rule: the content may be dragged down once it can't scroll further up, and
 * up once it can't scroll further down. In a plain view group the child under the last touch
 * (mActionEvent) decides. A set boundary replaces the rule.
 */
open class SimpleBoundaryDecider : ScrollBoundaryDecider {
    @JvmField
    var mActionEvent: PointF? = null

    @JvmField
    var boundary: ScrollBoundaryDecider? = null

    @JvmField
    var mEnableLoadMoreWhenContentNotFull = true

    override fun canDragDown(content: View): Boolean {
        return boundary?.canDragDown(content) ?: canScrollFurther(content, mActionEvent, -1).not()
    }

    override fun canDragUp(content: View): Boolean {
        boundary?.let { return it.canDragUp(content) }
        if (!mEnableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1)) {
            return false
        }
        return canScrollFurther(content, mActionEvent, 1).not()
    }

    /** Whether the view, or the child under the touch, can still scroll in the direction. */
    private fun canScrollFurther(view: View, touch: PointF?, direction: Int): Boolean {
        if (view.visibility == View.VISIBLE && view.canScrollVertically(direction)) {
            return true
        }
        if (view is ViewGroup && touch != null && !SmartUtil.isScrollableView(view)) {
            val point = PointF()
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (SmartUtil.isTransformedTouchPointInView(view, child, touch.x, touch.y, point)) {
                    touch.offset(point.x, point.y)
                    val further = canScrollFurther(child, touch, direction)
                    touch.offset(-point.x, -point.y)
                    return further
                }
            }
        }
        return false
    }
}
