/*
 * Footer row for the paged search results. Paging passes the append load state here,
 * displayLoadStateAsItem decides whether a footer row exists, and the view holder draws that state
 * with retryClicker handed to it.
 */
package com.solmevia.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.solmevia.search.databinding.ScLayoutSearchFooterBinding
import com.solmevia.search.viewholder.SearchFooterVH

/**
 * 搜索结果底部适配器
 */
class SearchFooterAdapter(
    private val retryClicker: () -> Unit
) : LoadStateAdapter<SearchFooterVH>() {

    /**
     * The library default shows a footer only for Loading and Error. Here a NotLoading state also
     * gets a row once endOfPaginationReached is set. NotLoading before the end shows no row.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return when (loadState) {
            is LoadState.NotLoading -> loadState.endOfPaginationReached
            is LoadState.Loading -> true
            is LoadState.Error -> true
        }
    }

    override fun onBindViewHolder(holder: SearchFooterVH, loadState: LoadState) = holder.bind(loadState, retryClicker)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        SearchFooterVH(ScLayoutSearchFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))


}
