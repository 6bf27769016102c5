/*
 * Shows installing-app rows from a ListAdapter that is diffed by appId and detects content changes
 * with data-class equality. Each holder's install button is tied to the adapter's lifecycle when
 * the holder is created, using the installing-page scene. Binding afterwards only pushes the item
 * data into the holder.
 */
package com.solmevia.appmanager.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.solmevia.appmanager.R
import com.solmevia.appmanager.ui.model.InstallingItemData
import com.solmevia.appmanager.ui.viewholder.InstallingViewHolder
import com.solmevia.common.widget.ButtonScene

class InstallingAdapter (
    private val lifecycle: Lifecycle
) : ListAdapter<InstallingItemData, InstallingViewHolder>(DiffCallback()) {
    fun getItemData(position: Int): InstallingItemData = getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstallingViewHolder {
        val vh = InstallingViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.am_layout_installing_item, parent, false)
        )

        // This runs in onCreateViewHolder rather than on bind, so a recycled holder's button is
        // set up once instead of on every rebind.
        vh.binding.installButton.apply{
            initLifecycle(lifecycle, scene = ButtonScene.INSTALLING_PAGE)
        }
        return vh
    }

    override fun onBindViewHolder(holder: InstallingViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<InstallingItemData>() {
        override fun areItemsTheSame(oldItem: InstallingItemData, newItem: InstallingItemData): Boolean {
            // Keying on appId means a row whose status changes is treated as an update in place,
            // not as a removal plus an insertion.
            return oldItem.appId == newItem.appId
        }

        override fun areContentsTheSame(oldItem: InstallingItemData, newItem: InstallingItemData): Boolean {
            return oldItem == newItem
        }
    }
}
