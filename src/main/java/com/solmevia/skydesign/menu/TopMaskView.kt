/*
 * Draws a vertical fade across the whole view, from the mid background color at the top edge to
 * transparent.
 */
package com.solmevia.skydesign.menu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.solmevia.skydesign.R
import kotlin.jvm.JvmOverloads

/**
 * SkyDesign 热点跟随弹出的二级菜单中用于滚动条上面的渐变遮罩View
 */
class TopMaskView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attributeSet, defStyleAttr, defStyleRes) {

    companion object {
        private const val LINEARGRADIENT_Y = 280f //渐变Y轴的终点坐标
    }


    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The gradient ends at a fixed 280 px whatever the view's height. With CLAMP, rows below
        // that are fully transparent, while a 140 px tall view only fades halfway.
        val shader = LinearGradient(
            0f, 0f, 0f, LINEARGRADIENT_Y,
            intArrayOf(context.getColor(R.color.sky_bg_color_dn_mid2), Color.TRANSPARENT), null, Shader.TileMode.CLAMP
        )
        val paint = Paint()
        paint.setShader(shader)
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

}
