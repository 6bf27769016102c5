/*
 * Enlarges a view's tappable area by installing a TouchDelegate on its parent after layout has
 * run.
 */
package com.solmevia.skydesign.indicator.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ViewUtil {
    /**
     * 扩大TouchDelegate区域
     * @param view 可点击的View
     * @param size 向四周扩大的大小
     */
    fun expandTouchArea(view: View, size: Int): View {
        // The view must already have a View parent, and the new delegate replaces any delegate the
        // parent had before.
        val parentView = view.parent as View
        // 等待布局完成后再读取view的点击区域
        parentView.post {
            val touchArea = Rect()
            view.getHitRect(touchArea)
            // Size is in pixels; for example, a hit rect of (10,10,50,50) with size 8 becomes
            // (2,2,58,58).
            touchArea.apply {
                top -= size
                bottom += size
                left -= size
                right += size
            }
            parentView.touchDelegate = TouchDelegate(touchArea, view)
        }
        // Returns before the posted block runs, so the delegate is not yet set at this point.
        return parentView
    }
}
