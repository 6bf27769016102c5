/*
 * Mixed suggestion list holding keyword rows and app rows. Each SearchSuggestItem's type becomes
 * the view type, and onCreateViewHolder maps that type to a holder class. onBindViewHolder then
 * chooses how to bind from the holder's class. The list is not paged, so the final position is
 * always passed as the list end.
 */
package com.solmevia.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.util.isSameType
import com.solmevia.search.databinding.ScLayoutSearchResultItemBinding
import com.solmevia.search.databinding.ScLayoutSuggestKeywordItemBinding
import com.solmevia.search.model.SearchSuggestItem
import com.solmevia.search.viewholder.SearchAppItemVH
import com.solmevia.search.viewholder.SearchSuggestKeywordVH

/**
 * 搜索提示适配器
 */
class SearchSuggestAdapter(
    private val lifecycle: Lifecycle,
    private val keywordClicker: (String, Int) -> Unit,
    private val appItemClicker: (AppBaseInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment replaces all rows and redraws the whole list.
     */
    var dataList: List<SearchSuggestItem> = listOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = dataList.size

    /**
     * The type must be TYPE_KEYWORD or TYPE_APP. Any other value reaches the else branch of
     * onCreateViewHolder and throws.
     */
    override fun getItemViewType(position: Int) = dataList[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SearchSuggestKeywordVH -> {
                holder.bind(dataList[position])
                // The first flag is true when isSameType reports no match with the previous
                // position, and the second does the same for the next position.
                holder.updateGroupStyle(
                    !isSameType(position, position - 1),
                    !isSameType(position, position + 1),
                    position == itemCount - 1
                )
            }

            is SearchAppItemVH -> {
                // App rows bind only the item's suggestApp field, not the item itself.
                holder.bind(dataList[position].suggestApp)
                holder.updateGroupStyle(
                    !isSameType(position, position - 1),
                    !isSameType(position, position + 1),
                    position == itemCount - 1
                )
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        SearchSuggestItem.TYPE_KEYWORD -> SearchSuggestKeywordVH(
            ScLayoutSuggestKeywordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            keywordClicker
        )

        // App rows reuse the search result layout and holder, passing false where
        // SearchResultAdapter passes true.
        SearchSuggestItem.TYPE_APP -> SearchAppItemVH(
            ScLayoutSearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            lifecycle, false, appItemClicker
        )

        else -> throw IllegalStateException("unknown viewType: $viewType")
    }

}
