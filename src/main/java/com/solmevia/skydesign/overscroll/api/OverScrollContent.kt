package com.solmevia.skydesign.overscroll.api

import android.view.MotionEvent
import android.view.View

/**
 * The content interface, operated together with [OverScrollKernel]
 */
interface OverScrollContent {

    /**
     * Whether the content can be dragged up
     *
     * @return can drag up
     */
    fun canDragUp(): Boolean

    /**
     * Whether the content can be dragged down
     *
     * @return can drag down
     */
    fun canDragDown(): Boolean

    /**
     * get the scrollable view
     * For example, When you wrap a say [androidx.recyclerview.widget.RecyclerView]
     * It will return [androidx.recyclerview.widget.RecyclerView]
     *
     * @return scrollableView [View]
     */
    fun getScrollableView(): View?

    /**
     * get the content [View] that needs to be translated
     *
     * @return dragContent [View]
     */
    fun getView(): View?

    /**
     * Set up the content with the [OverScrollKernel]
     *
     * @param kernel [OverScrollKernel]
     */
    fun setUpComponent(kernel: OverScrollKernel?)

    /**
     * content spinner change (integrate with [OverScrollKernel] moveSpinner box)
     *
     * @param spinner Spinner of view
     */
    fun moveSpinner(spinner: Int)

    /**
     * handle the down action event
     *
     * @param e [MotionEvent]
     */
    fun onActionDown(e: MotionEvent)

    /**
     * Specify [ScrollBoundaryDecider]
     * You can add your custom logic by setting this property.
     *
     * @param boundary [ScrollBoundaryDecider]
     */
    fun setScrollBoundaryDecider(boundary: ScrollBoundaryDecider?)
}
