/*
 * Binds a past search keyword to a row; tapping the text sends it to keywordClicker with
 * ACTION_SUGGEST.
 */
package com.solmevia.search.viewholder

import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.solmevia.common.util.lastClickTime
import com.solmevia.search.databinding.ScLayoutSearchHistoryItemBinding

class SearchHistoryVH(private val binding: ScLayoutSearchHistoryItemBinding,
                      val keywordClicker: (String, Int) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindData(keyword: String) {
        binding.tvSearchKeyword.text = keyword

        binding.tvSearchKeyword.setOnClickListener {
            val now = System.currentTimeMillis()
            // Calls are limited to one per 800 ms per view unless the view is Checkable; the
            // listener is replaced on each bind, so it holds the current keyword.
            if ((now - it.lastClickTime > 800) || it is Checkable) {
                it.lastClickTime = now
                keywordClicker.invoke(keyword, ACTION_SUGGEST)
            }
        }
    }
}
