/*
 * Radio button that hides the standard button and background and instead shows an icon as a
 * compound drawable on one chosen side. The init block reads the icon and side from attributes,
 * defaulting to a bundled selector on the right. Both public setters re-run setIcon, so the icon
 * moves or changes in place.
 */
package com.solmevia.skydesign.checkbox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat

import com.solmevia.skydesign.R

open class SkyRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatRadioButton(context, attrs) {
    /**
     * Marks Int parameters that lint should check against the four LOCATION constants.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(LOCATION_LEFT, LOCATION_TOP, LOCATION_RIGHT, LOCATION_BOTTOM)
    annotation class Location

    companion object {
        const val LOCATION_LEFT = 0
        const val LOCATION_TOP = 1
        const val LOCATION_RIGHT = 2
        const val LOCATION_BOTTOM = 3

    }

    //默认图标
    private val defaultIcon by lazy { ContextCompat.getDrawable(context, R.drawable.sky_selector_radio_button) }

    private var iconLocation = LOCATION_RIGHT

    private var radioIcon: Drawable? = null

    init {
        //去掉RadioButton的按钮
        buttonDrawable = null
        setBackgroundColor(Color.TRANSPARENT)

        //获取自定义属性
        val attrArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkyRadioButton
        )
        radioIcon = attrArray.getDrawable(R.styleable.SkyRadioButton_skyRadioIcon)
        iconLocation = attrArray.getInt(R.styleable.SkyRadioButton_skyIconLocation, LOCATION_RIGHT)
        attrArray.recycle()

        //默认图标
        setIcon(radioIcon ?: defaultIcon)
    }

    /**
     * Each call clears the other three sides, so at most one icon shows; a location outside the
     * four constants falls back to the right side.
     */
    private fun setIcon(icon: Drawable?) {
        var left: Drawable? = null
        var top: Drawable? = null
        var right: Drawable? = null
        var bottom: Drawable? = null
        when (iconLocation) {
            LOCATION_LEFT -> left = icon
            LOCATION_TOP -> top = icon
            LOCATION_RIGHT -> right = icon
            LOCATION_BOTTOM -> bottom = icon
            else -> right = icon
        }
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1F else 0.3F
    }

    fun setRadioIcon(@DrawableRes icon: Int) {
        // Unlike the location setter, this stores the new icon, so a later location change keeps
        // it instead of returning to the default.
        radioIcon = resources.getDrawable(icon, null)
        setIcon(radioIcon)
    }

    fun setRadioIconLocation(@Location location: Int) {
        iconLocation = location
        setIcon(radioIcon ?: defaultIcon)
    }
}
