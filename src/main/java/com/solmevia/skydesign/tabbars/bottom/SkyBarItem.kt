/*
 * Holds one bottom-bar entry's title, icon resource and text size, and inflates its view lazily on
 * the first getView call. That call builds the title and icon from the state at that moment.
 * Changes made later through setTextName, setTextSize or setDrawable do not reach a view that is
 * already built. Subclasses can override getDrawable(context, isFill) to choose a different icon;
 * the base version ignores both arguments.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solmevia.skydesign.R

open class SkyBarItem(
    val context: Context,
    var name: String?,
    drawableId: Int
) {
    private var drawableId: Int = drawableId
    private var rootView: View? = null
    var imageView: ImageView? = null
    var titleView: TextView? = null
    /**
     * Size in sp, applied with COMPLEX_UNIT_SP only when the view is first inflated.
     */
    private var textSize: Int = 12

    fun getDrawable(): Int {
        return drawableId
    }

    fun setDrawable(drawableId: Int): Int {
        this.drawableId = drawableId
        return drawableId
    }

    open fun getDrawable(context: Context?, isFill: Boolean): Int {
        return drawableId
    }

    fun getView(context: Context?): View? {
        if (rootView == null) {
            val inflater = LayoutInflater.from(context)

            // Inflated with no parent, so the root's layout_ attributes are ignored and the
            // container that adds it supplies the params.
            rootView = inflater.inflate(R.layout.sky_bar_item_layout, null)
            titleView = rootView!!.findViewById(R.id.bar_item_name)
            titleView!!.gravity = Gravity.CENTER
            titleView!!.isSingleLine = true
            titleView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            titleView!!.text = name
            imageView = rootView!!.findViewById(R.id.bar_item_image)
            // Always asks for the variant with isFill false when the view is built.
            val drawableResId = getDrawable(context, false)
            // The icon is set as the ImageView background, so it stretches to the view bounds
            // instead of being scaled like a src image.
            imageView!!.background =
                context?.resources?.getDrawable(drawableResId, null)
        }
        return rootView
    }


    open fun setOnClickListener(onClickListener: View.OnClickListener?) {
        getView(context)?.setOnClickListener(onClickListener)
    }

    /**
     * 设置名字
     */
    fun setTextName(barItemName: String?) {
        name = barItemName
    }

    /**
     * 设置文本名
     */
    fun setTextName(barItemNameFormRes: Int) {
        name = context.resources.getString(barItemNameFormRes)
    }

    /**
     * 设置文字大小
     */
    fun setTextSize(spSize: Int) {
        textSize = spSize
    }
}
