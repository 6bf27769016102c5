/*
 * Fills a card-4 topic row with its title, slogan, background image and a five-column group of the
 * topic's apps.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkItemMainProviderCard4Binding

class TopicCard4Provider : BaseCardProvider<MainClassifyWrapper, MkItemMainProviderCard4Binding>() {

    override val itemViewType: Int
        get() = MainClassifyWrapper.TYPE_CARD_4

    override fun convert(binding: MkItemMainProviderCard4Binding, item: MainClassifyWrapper) {
        val data = item.data
        // Data that is not a TopicInfo returns early, so a recycled row keeps whatever the
        // previous item bound.
        if (data !is TopicInfo) {
            return
        }

        binding.tvTitle.text = data.title ?: ""
        binding.tvSubTitle.text = data.slogan.toString()

        binding.ivBg.loadCardBg(data.backgroundUrl)

        binding.cardGroup.initSpanCount(5)
        // The app list is copied into a new mutable list, or passed as null when absent, with the
        // topic as context.
        binding.cardGroup.initData(data.appList?.toMutableList(), data)
    }
}
