/*
 * Shows a caller-owned message TextView as the single header row of a RecyclerView.
 * onCreateViewHolder gives that same view margins from dimension resources and wraps it in a
 * holder. Binding does nothing, so the row shows whatever the view already holds.
 */
package com.solmevia.skydesign.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmevia.skydesign.R

class SkyDialogMessageHeaderAdapter(private val tvMessage: TextView) :
    RecyclerView.Adapter<SkyDialogMessageHeaderAdapter.HeaderHolder>() {

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Always one row, so the header appears exactly once whatever data follows it.
     */
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderHolder {
        // Margins come from resources in pixels and are truncated by toInt(). Start and end both
        // use the dialog content horizontal margin.
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = parent.resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_Top_margin)
            .toInt()
        layoutParams.bottomMargin =
            parent.resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin)
                .toInt()
        layoutParams.marginStart = parent.resources.getDimension(R.dimen.sky_dialog_content_horizontal_margin).toInt()
        layoutParams.marginEnd = parent.resources.getDimension(R.dimen.sky_dialog_content_horizontal_margin).toInt()
        tvMessage.layoutParams = layoutParams
        // The holder wraps the very TextView that was passed in, not an inflated copy.
        return HeaderHolder(tvMessage)
    }

    override fun onBindViewHolder(holder: HeaderHolder, position: Int) {}
}
