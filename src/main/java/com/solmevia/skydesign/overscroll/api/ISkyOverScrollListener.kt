package com.solmevia.skydesign.overscroll.api

/**
 * OverScroll Listener
 */
interface ISkyOverScrollListener {

    /**
     * Called when the over scroll offset changes.
     *
     * @param offset  The offset of over scroll.
     */
    fun onOverScrollOffsetChange(offset: Int)
}
