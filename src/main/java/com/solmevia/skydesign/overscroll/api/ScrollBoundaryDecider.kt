package com.solmevia.skydesign.overscroll.api

import android.view.View

/**
 * Decides whether the content can be dragged at its boundaries.
 *
 *     you can use it like this:
 *     ```kotlin
 *             sflRefresh.setScrollBoundaryDecider(object : ScrollBoundaryDeciderAdapter() {
 *                 override fun canDragUp(content: View): Boolean {
 *                     return false
 *                 }
 *
 *                 override fun canDragDown(content: View): Boolean {
 *                     return false
 *                 }
 *             })
 *
 *      ```
 */
interface ScrollBoundaryDecider {
    /**
     * Whether the content can be dragged down
     *
     * @param content the content View
     * @return true if the content can be dragged down
     */
    fun canDragDown(content: View): Boolean

    /**
     * Whether the content can be dragged up
     *
     * @param content the content View
     * @return true if the content can be dragged up
     */
    fun canDragUp(content: View): Boolean
}
