/*
 * Contract for a bottom tab bar built from SkyBarItem entries. Callers initialise it with the item
 * list, show or hide it, and style the divider line. They can also read or change the selected tab
 * by position, and read its name. onTabSelected passes a selected position on to listeners.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.view.View

import com.solmevia.skydesign.R

interface IBottomTabBar {
    /**
     * 初始化底部栏条目
     */
    fun init(tabBarList: List<SkyBarItem>)

    /**
     * 跳转页面
     */
    fun onTabSelected(position: Int)

    /**
     * 显示
     */
    fun show()

    /**
     * 隐藏
     */
    fun hide()

    /**
     * 分割线
     */
    fun showDivider(showing: Boolean? = false)

    /**
     * 变更分割线风格
     */
    fun changeDividerColor(lineResColor: Int? = R.color.sky_control_color_dn_alpha3)

    /**
     * 获取条目数量
     */
    fun getTabCount(): Int

    /**
     * 获取当前选中的页面Title
     */
    fun getSelectTabName(): String

    /**
     * 获取底部控件根部局
     */
    fun getTabsContainer(): View?

    /**
     * 设置当前选中的条目
     */
    fun selectPosition(position: Int)

    /**
     * 获取当前选中的条目位置
     */
    fun getSelectedPosition(): Int
}
