/*
 * Shows a suggested keyword in a grouped card row with the typed text colored, and routes taps:
 * the row sends the suggestion with ACTION_SEARCH, and the trailing icon sends it with
 * ACTION_SUGGEST.
 */
package com.solmevia.search.viewholder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import android.widget.Checkable

import com.solmevia.common.util.lastClickTime
import com.solmevia.search.databinding.ScLayoutSuggestKeywordItemBinding
import com.solmevia.search.model.SearchSuggestItem
import com.solmevia.skydesign.R

class SearchSuggestKeywordVH(private val binding: ScLayoutSuggestKeywordItemBinding,
                             val keywordClicker: (String, Int) -> Unit) :
    CardGroupVH(binding.root) {

    private fun generateSpannable(keyword: String, suggestKeyword: String): SpannableString {
        val spannableStr = SpannableString(suggestKeyword)
        // Case-insensitive search for the first match only; for example, keyword "cam" in "Camera"
        // gives index 0, so characters 0 to 3 are colored, and no match leaves the text plain.
        val index = suggestKeyword.indexOf(keyword, 0, true)
        if (index != -1) {
            spannableStr.setSpan(
                ForegroundColorSpan(itemView.resources.getColor(R.color.sky_common_color_dn_tips, null)),
                index, index + keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStr
    }

    fun bind(item: SearchSuggestItem) {
        // Both listeners send suggestKeyword, not the typed keyword.
        item.suggestKeyword?.let {
            binding.tvSearchKeyword.text = generateSpannable(item.keyword, it)

            binding.root.setOnClickListener { view ->
                val now = System.currentTimeMillis()
                if ((now - view.lastClickTime > 800) || view is Checkable) {
                    view.lastClickTime = now
                    keywordClicker.invoke(it, ACTION_SEARCH)
                }
            }

            binding.ivApplySuggest.setOnClickListener { view ->
                val now = System.currentTimeMillis()
                if ((now - view.lastClickTime > 800) || view is Checkable) {
                    view.lastClickTime = now
                    keywordClicker.invoke(it, ACTION_SUGGEST)
                }
            }
        } ?: run {
            // With no suggestion, the text and both listeners are cleared so a recycled row keeps
            // nothing from an earlier item.
            binding.tvSearchKeyword.text = null
            binding.root.setOnClickListener(null)
            binding.ivApplySuggest.setOnClickListener(null)
        }
    }
}
