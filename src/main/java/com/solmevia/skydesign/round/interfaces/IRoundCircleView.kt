package com.solmevia.skydesign.round.interfaces

import androidx.annotation.ColorInt
import com.solmevia.skydesign.round.layout.policy.RoundCircleType

/**
 * 功能概述：定义圆形背景的控件接口
 */
interface IRoundCircleView {

    /**
     * 功能概述：设置统一的圆角弧度
     *
     * @param radius 统一的圆角弧度
     */
    fun setRadius(radius: Float){}

    /**
     * 功能概述：设置四个角的圆角弧度
     *
     * @param topLeft 左上角圆角弧度
     * @param topRight 右上角圆角弧度
     * @param bottomRight 右下角圆角弧度
     * @param bottomLeft 左下角圆角弧度
     */
    fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)

    /**
     * 功能概述：设置顶部左侧圆角弧度
     *
     * @param radius 顶部左侧圆角的弧度
     */
    fun setTopLeftRadius(radius: Float)

    /**
     * 功能概述：设置顶部右侧圆角弧度
     *
     * @param radius 顶部右侧圆角的弧度
     */
    fun setTopRightRadius(radius: Float)

    /**
     * 功能概述：设置底部右侧圆角弧度
     *
     * @param radius 右下角的圆角弧度
     */
    fun setBottomRightRadius(radius: Float)

    /**
     * 功能概述：设置底部左侧圆角弧度
     *
     * @param radius 左下角的圆角弧度
     */
    fun setBottomLeftRadius(radius: Float)

    /**
     * 功能概述：设置圆角的类型
     *
     * @param type 圆角类型
     */
    fun setRoundType(type: RoundCircleType)

    /**
     * 功能概述：设置边框宽度
     *
     * @param width 边框宽度
     */
    fun setStrokeWidth(width: Int)

    /**
     * 功能概述：设置边框颜色
     *
     * @param strokeColor 边框颜色
     */
    fun setStrokeColor(@ColorInt strokeColor: Int)
}
