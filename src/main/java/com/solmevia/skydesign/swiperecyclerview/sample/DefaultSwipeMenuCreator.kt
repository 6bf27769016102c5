/*
 * Sample creator that sets every row's right-side swipe menu to MenuMode.ONE, adds no items and
 * ignores the position.
 */
package com.solmevia.skydesign.swiperecyclerview.sample

import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuCreator

class DefaultSwipeMenuCreator : SwipeMenuCreator {

    override fun onCreateMenu(rightMenuBuilder: SwipeMenuBuilder, position: Int) {
        rightMenuBuilder.menuMode = SwipeMenuBuilder.MenuMode.ONE
    }
}
