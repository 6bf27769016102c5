package com.solmevia.skydesign.round.interfaces

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.solmevia.skydesign.round.layout.policy.RoundCircleType

/**
 * 功能概述：用于定义圆形背景工具类的外观接口
 */
interface IRoundCircleViewFacade {

    /**
     * 功能概述：初始化圆形背景
     *
     * @param context 上下文
     * @param view 视图
     * @param attrSet 属性集
     */
    fun init(context: Context, view: View, attrSet: AttributeSet?) {}

    /**
     * 功能概述：大小改变时
     *
     * @param width 宽度
     * @param height 高度
     */
    fun onSizeChanged(width: Int, height: Int) {}

    /**
     * 功能概述：在绘制前，进行处理
     *
     * @param canvas 画布
     */
    fun preDraw(canvas: Canvas)

    /**
     * 功能概述：在默认代码逻辑后面继续进行处理
     *
     * @param canvas 画布
     */
    fun onDraw(canvas: Canvas)

    /**
     * 功能概述：在绘制后，进行处理
     *
     * @param canvas 画布
     */
    fun afterDraw(canvas: Canvas)

    /**
     * 功能概述：设置统一的圆角弧度
     *
     * @param radius 统一的圆角弧度
     */
    fun setRadius(radius: Float)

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
     * @param strokeWidth 边框宽度
     */
    fun setStrokeWidth(strokeWidth: Int)

    /**
     * 功能概述：设置边框颜色
     *
     * @param color 边框颜色
     */
    fun setStrokeColor(@ColorInt color: Int)
}
