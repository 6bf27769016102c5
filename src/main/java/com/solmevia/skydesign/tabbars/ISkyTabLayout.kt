/*
 * Lets callers resize a tab bar's height, set its minimum tab width, and apply the layout for more
 * than three tabs.
 */
package com.solmevia.skydesign.tabbars

interface ISkyTabLayout {

    /**
     * 重新设置tablayout的高度
     */
    fun setTabIndicatorAndTabsHeight(height: Int)

    /**
     * 重新设置tab的最小宽度
     */
    fun setSkyTabMinWidth(width: Int)

    fun tabsMoreThanThree()
}
