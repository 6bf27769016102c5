/*
 * Serves as the content view of the bar. It inflates layout_item_sky_snackbar into itself and
 * exposes the message, click title, content group and custom panel for SkySnackBar.make to fill or
 * hide. The ContentViewCallback hooks are left empty, so the content adds no animation of its own.
 */
package com.solmevia.skydesign.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback
import com.solmevia.skydesign.R

class SkySnackBarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : LinearLayout(context, attributeSet, defaultStyle),
    ContentViewCallback {
    /**
     * Refers to this view itself, not to a child.
     */
    var layout: View
    var tvMessage: TextView
    var tvClick: TextView
    var customPanel: FrameLayout
    var content: ConstraintLayout

    init {
        val inflate = View.inflate(context, R.layout.layout_item_sky_snackbar, this)
        layout = this
        tvMessage = inflate.findViewById(R.id.tvMessage)
        tvClick = inflate.findViewById(R.id.tvClick)
        content = inflate.findViewById(R.id.content)
        customPanel = inflate.findViewById(R.id.customPanel)
    }

    /**
     * Left empty, so SkySnackBar's fade is the only animation the content gets.
     */
    override fun animateContentIn(delay: Int, duration: Int) {
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }
}
