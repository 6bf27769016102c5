package com.solmevia.skydesign.overscroll.api

import android.view.View
import androidx.annotation.FloatRange

/**
 * Inner Super OverScrollLayout support interface
 */
interface InnerOverScrollLayout {

    /**
     * Specify [ScrollBoundaryDecider]
     * You can add your custom logic by set this property.
     *
     * @param boundary [ScrollBoundaryDecider]
     * @return [InnerOverScrollLayout]
     */
    fun setScrollBoundaryDecider(boundary: ScrollBoundaryDecider?): InnerOverScrollLayout?

    /**
     * set the content view that needs to be moved
     *
     * @param content [View]
     * @return [InnerOverScrollLayout]
     */
    fun setDragContent(
        content: View
    ): InnerOverScrollLayout?

    /**
     * set the content view that needs to be moved
     *
     * @param content animation target view,Cannot be a null
     * @param width LayoutParams width
     * @param height LayoutParams height
     * @return [InnerOverScrollLayout]
     */
    fun setDragContent(
        content: View,
        width: Int,
        height: Int,
    ): InnerOverScrollLayout?

    /**
     * set the drag level
     *
     * @param rate Level
     * @return [InnerOverScrollLayout]
     */
    fun setDragRate(
        @FloatRange(
            from = 0.0,
            to = 1.0
        ) rate: Float
    ): InnerOverScrollLayout?

    /**
     * enable or disable nested scrolling
     *
     * @param enabled Enable
     * @return [InnerOverScrollLayout]
     */
    fun setEnableNestedScroll(enabled: Boolean): InnerOverScrollLayout?
}
