/*
 * Shows the paging footer state: a progress bar while Loading, a tappable error text on Error, and
 * neither for NotLoading.
 */
package com.solmevia.search.viewholder

import android.view.View

import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

import com.solmevia.common.util.lastClickTime
import com.solmevia.search.databinding.ScLayoutSearchFooterBinding

import android.widget.Checkable

class SearchFooterVH(private val binding: ScLayoutSearchFooterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(loadState: LoadState, retryClicker: () -> Unit) {
        binding.contentProgressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        binding.tvLoadError.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
        binding.tvLoadError.setOnClickListener {
            val now = System.currentTimeMillis()
            // Retries only if more than 800 ms have passed since the last recorded click, or if
            // the view is Checkable, so quick double taps trigger one retry.
            if ((now - it.lastClickTime > 800) || it is Checkable) {
                it.lastClickTime = now
                retryClicker.invoke()
            }
        }
    }
}
