/*
 * Shows saved search keywords as a plain list. Callers replace dataList as a whole, and each row's
 * holder gets keywordClicker, which takes a keyword and a type.
 */
package com.solmevia.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.search.databinding.ScLayoutSearchHistoryItemBinding
import com.solmevia.search.viewholder.SearchHistoryVH

/**
 * 搜索历史记录
 */
class SearchHistoryAdapter(private val keywordClicker: (keyword: String, type: Int) -> Unit) :
    RecyclerView.Adapter<SearchHistoryVH>() {
    var dataList: List<String> = listOf()
        set(value) {
            field = value
            // Refreshes every row on each assignment, even when the new list equals the old one.
            notifyDataSetChanged()
        }

    override fun getItemCount() = dataList.size

    /**
     * Each holder binds only the keyword string; taps go through the keywordClicker given at
     * creation.
     */
    override fun onBindViewHolder(holder: SearchHistoryVH, position: Int) = holder.bindData(dataList[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchHistoryVH(
        ScLayoutSearchHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), keywordClicker
    )

}
