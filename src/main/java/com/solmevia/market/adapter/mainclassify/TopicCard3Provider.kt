/*
 * Binds the TYPE_CARD_3 topic card from a TopicInfo payload, like card 2 but without a subtitle:
 * title, background and an app group with span count 4.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkItemMainProviderCard3Binding

/**
 * 主页专题卡片：横向4卡片
 */
class TopicCard3Provider :
	BaseCardProvider<MainClassifyWrapper, MkItemMainProviderCard3Binding>() {

	override fun convert(
		binding: MkItemMainProviderCard3Binding,
		item: MainClassifyWrapper
	) {
		(item.data as? TopicInfo)?.apply {
			// A null title is shown as empty text, and data other than TopicInfo binds nothing.
			binding.tvTitle.text = this.title ?: ""
			loadCardBg(binding.ivBg, this.backgroundUrl)
			binding.cardGroup.initSpanCount(4)
			binding.cardGroup.initData(this.appList?.toMutableList(), this)
		}
	}

	override val itemViewType: Int get() = MainClassifyWrapper.TYPE_CARD_3

}
