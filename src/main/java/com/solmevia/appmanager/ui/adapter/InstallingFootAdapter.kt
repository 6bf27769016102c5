/*
 * Always supplies exactly one blank row backed by a bare Space view. There is a single view type,
 * and binding does nothing because the row carries no data.
 */
package com.solmevia.appmanager.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView

class InstallingFootAdapter : RecyclerView.Adapter<InstallingFootAdapter.VH>() {
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(Space(parent.context))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

}
