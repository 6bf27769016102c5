package com.solmevia.skydesign.overscroll.util

import android.content.res.Resources
import android.graphics.PointF
import android.view.View
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingParent
import androidx.core.view.ScrollingView
import androidx.viewpager.widget.ViewPager

/**
 * View helpers for over-scrolling: dp conversion, which views scroll their own content, and hit
 * tests of a touch point against a child.
 */
class SmartUtil {
    companion object {
        fun dp2px(dpValue: Float): Int {
            return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }

        /** A view that scrolls its own content. */
        fun isScrollableView(view: View): Boolean {
            return view is AbsListView || view is ScrollView || view is ScrollingView ||
                view is WebView || view is NestedScrollingChild
        }

        /** A view that holds the content: a scrolling view, a nested-scrolling parent or a pager. */
        fun isContentView(view: View): Boolean {
            return isScrollableView(view) || view is NestedScrollingParent || view is ViewPager
        }

        /**
         * Whether the point (x, y) in group's coordinates falls inside the visible child. When it
         * does, outLocalPoint gets the offset that moves the point into the child's coordinates.
         */
        fun isTransformedTouchPointInView(
            group: View, child: View, x: Float, y: Float, outLocalPoint: PointF?
        ): Boolean {
            if (child.visibility != View.VISIBLE) {
                return false
            }
            val localX = x + group.scrollX - child.left
            val localY = y + group.scrollY - child.top
            val isInView = localX >= 0 && localY >= 0 && localX < child.width && localY < child.height
            if (isInView && outLocalPoint != null) {
                outLocalPoint.set(localX - x, localY - y)
            }
            return isInView
        }
    }
}
