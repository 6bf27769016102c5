/*
 * Callback through which callers fill a SwipeMenuBuilder for each adapter position.
 */
package com.solmevia.skydesign.swiperecyclerview

fun interface SwipeMenuCreator {
    fun onCreateMenu(rightMenuBuilder: SwipeMenuBuilder, position: Int)
}
