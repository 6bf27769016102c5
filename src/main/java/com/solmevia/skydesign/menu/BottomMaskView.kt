/*
 * Paints its whole bounds with a vertical gradient from transparent at the top to the
 * sky_bg_color_dn_mid2 color, building a new shader and paint on every draw.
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

class BottomMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val LINEARGRADIENT_Y = 110f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The gradient spans only y = 0 to 110; with CLAMP, every row below 110 gets the solid end
        // color, so a view 300 tall fades only across its top 110.
        val shader: Shader = LinearGradient(
            0f, 0f, 0f, LINEARGRADIENT_Y,
            intArrayOf(Color.TRANSPARENT, context.getColor(R.color.sky_bg_color_dn_mid2)), null, Shader.TileMode.CLAMP
        )
        val paint = Paint()
        paint.shader = shader
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
