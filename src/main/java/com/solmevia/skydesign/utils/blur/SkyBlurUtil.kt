/*
 * Each function builds a JSONObject of blur settings and stores it on the given view as a keyed
 * tag. The functions differ only in the blurType they write, and in whether they copy a config or
 * write a fixed cancel payload with state and radius set to 0. A new tag under the same key
 * replaces the old one, so the latest call wins.
 */
package com.solmevia.skydesign.utils.blur

import android.view.View

import org.json.JSONException
import org.json.JSONObject

/**
 * These are the key names in the tag JSON; BLUR_TYPE picks window blur or view blur using the two
 * values below.
 */
const val BLUR_TYPE = "blurType"
const val BLUR_TYPE_WINDOW = 0
const val BLUR_TYPE_VIEW = 1
const val BLUR_STATE = "blurState"
const val BLUR_RADIUS = "blurRadius"
const val BLUR_COLOR = "color"
const val BLUR_CORNER_RADIUS = "cornerRadius"
const val BLUR_GRADIENT = "blurGradient"
const val BLUR_MODE = "blurMode"
const val BLUR_REGION = "blurRegion"
/**
 * setTag(int, Object) needs a key that is a resource id, which is why a framework id is used here;
 * any other key throws IllegalArgumentException, which the callers catch.
 */
const val SOLMEVIA_BACKGROUND_BLUR_FLAG = android.R.raw.loaderror

/**
 * 对View高斯模糊
 *
 * @param blurView 作用该模糊的view
 * @param blurConfig 初始化模糊设置
 */
fun blurView(blurView: View, blurConfig: SkyBlurConfig) {
    val json = JSONObject().apply {
        put(BLUR_STATE, blurConfig.blurState)
        // If put is given a null value, it removes the key, so unset optional settings are simply
        // left out.
        put(BLUR_RADIUS, blurConfig.blurRadius)
        put(BLUR_COLOR, blurConfig.color)
        // The corner key carries cornerRadiusRect, which also holds a single cornerRadius through
        // its setter.
        put(BLUR_CORNER_RADIUS, blurConfig.cornerRadiusRect)
        put(BLUR_GRADIENT, blurConfig.blurGradient)
        put(BLUR_MODE, blurConfig.blurMode)
        put(BLUR_REGION, blurConfig.blurRegion)
        put(BLUR_TYPE, BLUR_TYPE_VIEW)
    }
    try {
        blurView.setTag(SOLMEVIA_BACKGROUND_BLUR_FLAG, json)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}

/**
 * 对Window高斯模糊
 *
 * 通过View作为Tag来参与高斯，理论上可以是任意View，理论上就可以支持Dialog\PopupWindow\Activity
 * DecorView\ContentView 。可通过getRootView() 来获取实现
 *
 * @param blurView 作用该模糊的view，简要的要求为DecorView,ContentView,window rootview
 * @param blurConfig 初始化模糊设置
 */
@Throws(JSONException::class)
fun blurWindowByRootViewTag(blurView: View, blurConfig: SkyBlurConfig) {
    val json = JSONObject().apply {
        put(BLUR_STATE, blurConfig.blurState)
        put(BLUR_RADIUS, blurConfig.blurRadius)
        put(BLUR_COLOR, blurConfig.color)
        put(BLUR_CORNER_RADIUS, blurConfig.cornerRadiusRect)
        put(BLUR_GRADIENT, blurConfig.blurGradient)
        put(BLUR_MODE, blurConfig.blurMode)
        put(BLUR_REGION, blurConfig.blurRegion)
        put(BLUR_TYPE, BLUR_TYPE_WINDOW)
    }
    try {
        blurView.setTag(SOLMEVIA_BACKGROUND_BLUR_FLAG, json)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}


/**
 * 取消模糊
 *
 * @param blurView 共同参与模糊的view
 */
fun cancelBlurView(blurView: View) {
    val json = JSONObject().apply {
        // A cancel writes only state, radius and type, so keys from an earlier tag are dropped.
        put(BLUR_STATE, 0)
        put(BLUR_RADIUS, 0)
        put(BLUR_TYPE, BLUR_TYPE_VIEW)
    }
    try {
        blurView.setTag(SOLMEVIA_BACKGROUND_BLUR_FLAG, json)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}

/**
 * @brief 通过view在BlurTag接口来取消本次的所有模糊
 *
 * @param blurView
 */
@Throws(JSONException::class)
fun cancelBlurWindow(blurView: View) {
    val json = JSONObject().apply {
        put(BLUR_STATE, 0)
        put(BLUR_RADIUS, 0)
        put(BLUR_TYPE, BLUR_TYPE_WINDOW)
    }
    try {
        blurView.setTag(SOLMEVIA_BACKGROUND_BLUR_FLAG, json)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}
