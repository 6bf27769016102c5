/*
 * Fills a card-6 topic row through a single group view, which gets the slogan as subtitle, a
 * lifecycle from the host adapter, and then the topic's id, title and apps.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.common.base.adapter.BaseVBItemProvider
import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkItemMainProviderCard6Binding

class TopicCard6Provider : BaseVBItemProvider<MainClassifyWrapper, MkItemMainProviderCard6Binding>() {

    override val itemViewType: Int
        get() = MainClassifyWrapper.TYPE_CARD_6

    override fun convert(binding: MkItemMainProviderCard6Binding, item: MainClassifyWrapper) {
        val data = item.data
        if (data !is TopicInfo) {
            return
        }

        binding.groupItem.showSubTitle(true, data.slogan)
        (getAdapter() as? MainClassifyAdapter)?.let {
            binding.groupItem.bindLifecycle(it.lifecycle)
        }
        binding.groupItem.initData(data.id, data.title, data.appList)
    }
}
