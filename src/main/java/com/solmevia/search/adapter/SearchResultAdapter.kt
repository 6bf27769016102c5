/*
 * Paged list of apps in search results. Paging diffs pages with DiffCall, while two listeners
 * track the append end flag and the item count. They rebind the tail row whenever its last-in-list
 * styling may have changed.
 */
package com.solmevia.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.util.isSameType
import com.solmevia.search.databinding.ScLayoutSearchResultItemBinding
import com.solmevia.search.viewholder.SearchAppItemVH

/**
 * 搜索结果适配器
 */
class SearchResultAdapter(private val lifecycle: Lifecycle, private val appItemClicker: (AppBaseInfo) -> Unit) :
    PagingDataAdapter<AppBaseInfo, SearchAppItemVH>(DiffCall()) {

    /**
     * Set from the append state's endOfPaginationReached; onBindViewHolder reads it only to style
     * the final row.
     */
    private var endOfPaginationReached = false
    /**
     * Item count after the previous page update, kept to locate the former tail row.
     */
    private var lastItemCount = 0

    init {
        addLoadStateListener {
            setEndOfPaginationReached(it.append.endOfPaginationReached)
        }
        addOnPagesUpdatedListener {
            // On growth, for example from 20 to 40 items, position 19 (the old tail) is rebound so
            // it drops its end styling. Otherwise the current tail is rebound.
            if (this.itemCount > lastItemCount) {
                notifyItemChanged(lastItemCount - 1)
            } else {
                notifyItemChanged(itemCount - 1)
            }
            lastItemCount = this.itemCount
        }
    }

    private fun setEndOfPaginationReached(value: Boolean) {
        // Rebinds the tail only when the flag actually flips, so repeated load state events with
        // the same value trigger nothing.
        if (this.endOfPaginationReached != value) {
            this.endOfPaginationReached = value
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onBindViewHolder(holder: SearchAppItemVH, position: Int) {
        holder.bind(getItem(position))
        holder.updateGroupStyle(
            !isSameType(position, position - 1), !isSameType(position, position + 1),
            isListLast = position == itemCount - 1 && this.endOfPaginationReached
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchAppItemVH(
        ScLayoutSearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        lifecycle, true, appItemClicker
    )

    class DiffCall : DiffUtil.ItemCallback<AppBaseInfo>() {
        override fun areItemsTheSame(oldItem: AppBaseInfo, newItem: AppBaseInfo) = oldItem.id == newItem.id

        // Contents compare by hashCode alone, so items with equal hashes count as unchanged and
        // are not rebound.
        override fun areContentsTheSame(oldItem: AppBaseInfo, newItem: AppBaseInfo) =
            oldItem.hashCode() == newItem.hashCode()
    }

}
