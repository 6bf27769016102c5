/*
 * Contract for a dot page indicator that either follows a ViewPager or is driven directly through
 * the count and selection calls.
 */
package com.solmevia.skydesign.indicator.api

import android.graphics.drawable.Drawable
import androidx.annotation.Nullable
import androidx.viewpager.widget.ViewPager

interface SkyIndicator {
    @Deprecated(
        "兼容旧版,新版本带默认点击圆点效果",
        ReplaceWith("setViewPager(pager, canClickDot)")
    )
    fun setViewPager(pager: ViewPager)

    /**
     * Passing null for canClickDot leaves the click behaviour to the implementation.
     */
    fun setViewPager(pager: ViewPager, canClickDot: Boolean? = null)

    fun initIndicatorCount(dotCounts: Int, currentIndex: Int)

    fun onUpdateIndicator(dotCounts: Int)

    fun onPageSelected(position: Int)

    fun setSelectorDrawable(selector: Drawable)

    fun setMaxDotCount(maxCount: Int)
}
