package com.solmevia.skydesign.overscroll.api

/**
 * overScroll Core Interface, For the Operation inner layout
 */
interface OverScrollKernel {
    /**
     * spinner to offset, accept data from [OverScrollContent].
     *
     * @param spinner 坐标点到Center的距离
     * @param isDragging 是否处于拖动中
     */
    fun moveSpinner(
        spinner: Int,
        isDragging: Boolean
    ): OverScrollKernel?

    /**
     * Animate the spinner to the end position
     *
     * @param endSpinner the final target Point
     */
    fun animSpinner(endSpinner: Int)

    /**
     * Return the current [InnerOverScrollLayout].
     *
     * @return [InnerOverScrollLayout]
     */
    fun getInnerOverScrollLayout(): InnerOverScrollLayout
}
