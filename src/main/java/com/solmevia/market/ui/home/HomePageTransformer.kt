/*
 * Links ViewPager2 paging to the app wall and the home panel by scaling the page position by the
 * screen height.
 */
package com.solmevia.market.ui.home

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.sky.appcomutil.DeviceUtil
import com.solmevia.market.view.HomePanel

import kotlin.math.abs

class HomePageTransformer constructor(
    private val wallPage: AppWallFragment,
    private val homePanel: HomePanel,
) : ViewPager2.PageTransformer {
    private fun getScreenHeight() = DeviceUtil.screenHeight

    override fun transformPage(page: View, position: Float) {
        val translationY = getScreenHeight() * position
        // For position -0.5 on a 2000-pixel screen, the page is pinned at y 0 with alpha 0.5, and
        // the wall receives 1000.
        if (position <= 0) {
            page.y = 0f
            page.alpha = 1 - abs(position)
            wallPage.handleScroll(abs(translationY))
        } else {
            homePanel.handleScroll(translationY)
        }
    }
}
