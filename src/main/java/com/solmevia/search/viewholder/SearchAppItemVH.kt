/*
 * Binds one app search result into a grouped card row: the install button is tied to the lifecycle
 * once in init, and bind fills the icon, name, slogan and button state for each recycled position.
 */
package com.solmevia.search.viewholder

import android.view.View

import android.widget.Checkable

import androidx.lifecycle.Lifecycle

import com.solmevia.common.R
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.loadScale
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.widget.ButtonScene
import com.solmevia.search.databinding.ScLayoutSearchResultItemBinding

class SearchAppItemVH(private val binding : ScLayoutSearchResultItemBinding,
                      lifecycle: Lifecycle,
                      isResultPage : Boolean,
                      val itemClicker: (AppBaseInfo) -> Unit): CardGroupVH(binding.root) {

    init {
        // The scene comes from isResultPage and stays fixed for this holder's life.
        binding.installButton.initLifecycle(
            lifecycle,
            scene = if (isResultPage) ButtonScene.SEARCH_RESULT_PAGE else ButtonScene.SEARCH_ACTIVE_PAGE)
    }

    fun bind(item: AppBaseInfo?) {
        val isSloganEmpty = item?.slogan.isNullOrEmpty()
        binding.ivAppIcon.loadScale(item?.iconUrl, R.drawable.icon_app_default)
        binding.tvAppName.text = item?.name
        binding.tvAppDesc.text = item?.slogan
        binding.tvAppDesc.visibility = if (isSloganEmpty) View.GONE else View.VISIBLE
        binding.installButton.bind(item)

        binding.root.setOnClickListener {
            val now = System.currentTimeMillis()
            // Accepts a tap only if more than 800 ms have passed since the view's last recorded
            // click, or if the view is Checkable; with a null item the click is still reported,
            // but itemClicker is not called.
            if ((now - it.lastClickTime > 800) || it is Checkable) {
                it.lastClickTime = now
                item?.let { itemClicker.invoke(item) }
                AppEventReporter.click(item, false, false)
            }
        }
    }
}
