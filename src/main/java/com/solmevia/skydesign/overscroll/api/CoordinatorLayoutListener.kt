package com.solmevia.skydesign.overscroll.api

/**
 * The OverScrollLayout callback listener
 */
interface CoordinatorLayoutListener {
    /**
     *
     * @param enableDragDown current Scene supported drag down(refresh)
     * @param enableDragUp current Scene supported drag up(loadMore)
     *
     */
    fun onCoordinatorUpdate(enableDragDown: Boolean, enableDragUp: Boolean)
}
