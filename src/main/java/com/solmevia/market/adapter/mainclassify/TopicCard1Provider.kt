/*
 * Binds the TYPE_CARD_1 topic card from a TopicInfo payload: title, background and app group, with
 * no span count set.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkItemMainProviderCard1Binding

/**
 * 主页专题卡片
 */
class TopicCard1Provider :
	BaseCardProvider<MainClassifyWrapper, MkItemMainProviderCard1Binding>() {

	override fun convert(
		binding: MkItemMainProviderCard1Binding,
		item: MainClassifyWrapper
	) {
		(item.data as? TopicInfo)?.apply {
			// Any payload other than TopicInfo binds nothing, so a recycled view keeps its old
			// content.
			binding.tvTitle.text = this.title ?: ""
			loadCardBg(binding.ivBg, this.backgroundUrl)
			binding.cardGroup.initData(this.appList?.toMutableList(), this)
		}
	}

	override val itemViewType: Int get() = MainClassifyWrapper.TYPE_CARD_1

}
