package com.solmevia.skydesign.round.interfaces

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt

/**
 * 功能概述：定义了一个接口，用于处理RoundCircle的策略
 */
interface IRoundCirclePolicy {

    /**
     * 功能概述：初始化圆形背景
     *
     * @param context 上下文
     * @param attributeSet 属性集
     */
    fun init(context: Context, attributeSet: AttributeSet?)

    /**
     * 功能概述：在绘制前，进行处理
     *
     * @param canvas 画布
     * @param width 宽度
     * @param height 高度
     */
     fun preDraw(canvas: Canvas, width: Int, height: Int)

    /**
     * 功能概述：大小改变时
     *
     * @param width 宽度
     * @param height 高度
     */
    fun onSizeChanged(width: Int, height: Int)

    /**
     * 功能概述：在默认代码逻辑后面继续进行处理
     *
     * @param canvas 画布
     */
    fun onDraw(canvas: Canvas)

    /**
     * 功能概述：设置统一的圆角弧度
     *
     * @param radius 统一的圆角弧度
     */
    fun setRadius(radius: Float) {}

    /**
     * 功能概述：设置四个角的圆角弧度
     *
     * @param topLeft 左上角圆角弧度
     * @param topRight 右上角圆角弧度
     * @param bottomRight 右下角圆角弧度
     * @param bottomLeft 左下角圆角弧度
     */
    fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {}

    /**
     * 功能概述：设置顶部左边圆角弧度
     *
     * @param radius 顶部左边圆角的弧度
     */
    fun setTopLeftRadius(radius: Float) {}

    /**
     * 功能概述：设置顶部右边圆角弧度
     *
     * @param radius 顶部右边圆角的弧度
     */
    fun setTopRightRadius(radius: Float) {}

    /**
     * 功能概述：设置底部右边圆角弧度
     *
     * @param radius 底部右边圆角的弧度
     */
    fun setBottomRightRadius(radius: Float) {}

    /**
     * 功能概述：设置底部左侧圆角弧度
     *
     * @param radius 底部左侧圆角的弧度
     */
    fun setBottomLeftRadius(radius: Float) {}

    /**
     * 功能概述：设置边框宽度
     *
     * @param width 边框宽度
     */
    fun setStrokeWidth(width: Int) {}

    /**
     * 功能概述：设置边框颜色
     *
     * @param color 边框颜色
     */
    fun setStrokeColor(@ColorInt color: Int) {}
}
