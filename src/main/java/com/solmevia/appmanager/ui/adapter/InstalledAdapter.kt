/*
 * Lists installed apps through a ListAdapter that matches rows by package name and redraws a row
 * when any of its data-class fields change. The multiChooseMode flag applies to the whole adapter:
 * changing it rebinds every row with the new mode. Each bind also hands the holder the
 * constructor's checkedChange callback.
 */
package com.solmevia.appmanager.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.solmevia.appmanager.R
import com.solmevia.appmanager.ui.model.InstalledItemData
import com.solmevia.appmanager.ui.viewholder.InstalledViewHolder

class InstalledAdapter(
    private val checkedChange: (pkgName: String, checked: Boolean) -> Unit
) : ListAdapter<InstalledItemData, InstalledViewHolder>(DiffCallback()) {
    fun getItemData(position: Int): InstalledItemData = getItem(position)

    var multiChooseMode: Boolean = false
        set(value) {
            // Assigning the same value is ignored, so repeated sets do not redraw the whole list.
            if (field != value) {
                field = value
                notifyItemRangeChanged(0, itemCount)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstalledViewHolder {
        return InstalledViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.am_layout_installed_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: InstalledViewHolder, position: Int) {
        holder.checkedChange = checkedChange
        
        holder.bind(getItem(position), multiChooseMode)
    }
    

    class DiffCallback : DiffUtil.ItemCallback<InstalledItemData>() {
        override fun areItemsTheSame(oldItem: InstalledItemData, newItem: InstalledItemData): Boolean {
            return oldItem.packageName == newItem.packageName
        }

        override fun areContentsTheSame(oldItem: InstalledItemData, newItem: InstalledItemData): Boolean {
            // Data-class equality covers constructor fields only, so the lazily built launchIntent
            // is never compared.
            return oldItem == newItem
        }
    }
}
