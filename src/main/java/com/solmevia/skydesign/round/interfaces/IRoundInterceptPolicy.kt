package com.solmevia.skydesign.round.interfaces

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 功能概述：View拦截替换器
 */
interface IRoundInterceptPolicy {

    /**
     * 功能概述：替换View
     *
     * @param originName 原始View的名称
     * @param context 上下文
     * @param attrs 属性集
     */
    fun replaceView(originName: String, context: Context, attrs: AttributeSet): View?

    /**
     * 功能概述：是否有自定义属性
     *
     * @param context 上下文
     * @param attrs 属性集
     */
    fun hasRoundAttr(context: Context, attrs: AttributeSet): Boolean
}
