/*
 * Fills a card-5 topic row the same way as card 4: title, slogan, background image, then a
 * five-column app group.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkItemMainProviderCard5Binding

class TopicCard5Provider : BaseCardProvider<MainClassifyWrapper, MkItemMainProviderCard5Binding>() {

    override val itemViewType: Int
        get() = MainClassifyWrapper.TYPE_CARD_5

    override fun convert(binding: MkItemMainProviderCard5Binding, item: MainClassifyWrapper) {
        val data = item.data
        // Any data other than a TopicInfo leaves the row untouched, including text bound earlier
        // to a reused view.
        if (data !is TopicInfo) {
            return
        }

        binding.tvTitle.text = data.title ?: ""
        binding.tvSubTitle.text = data.slogan.toString()

        binding.ivBg.loadCardBg(data.backgroundUrl)

        binding.cardGroup.initSpanCount(5)
        // The group receives a fresh mutable copy of the apps, or null, together with the topic
        // itself.
        binding.cardGroup.initData(data.appList?.toMutableList(), data)
    }
}
