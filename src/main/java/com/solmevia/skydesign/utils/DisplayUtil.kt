/*
 * Reads the screen size and density from the system Resources, so no Context is needed, and
 * converts between dp and px with that density.
 */
package com.solmevia.skydesign.utils

import android.content.res.Resources

/**
 * These values describe the whole display, not any single window.
 */
internal fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels


internal fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels


/**
 * 获取屏幕密度
 */
internal fun getDensity(): Float = Resources.getSystem().displayMetrics.density


/**
 * dp转px，dpValue*屏幕密度+0.5f
 */
internal fun dp2px(dpValue: Float): Int =
    ((dpValue * getDensity()) + 0.5f).toInt()


/**
 * px转dp，pxValue/屏幕密度
 */
internal fun px2dp(pxValue: Int): Float = pxValue / getDensity()
