/*
 * Binds the TYPE_CARD_2 topic card from a TopicInfo payload: title, slogan subtitle, background
 * and an app group given a span count of 4.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkItemMainProviderCard2Binding

/**
 * 主页专题卡片：横向4卡片
 */
class TopicCard2Provider :
	BaseCardProvider<MainClassifyWrapper, MkItemMainProviderCard2Binding>() {

	override fun convert(
		binding: MkItemMainProviderCard2Binding,
		item: MainClassifyWrapper
	) {
		(item.data as? TopicInfo)?.apply {
			binding.tvTitle.text = this.title ?: ""
			binding.tvSubTitle.text = this.slogan.toString()
			loadCardBg(binding.ivBg, this.backgroundUrl)
			// The span count is set on every bind, before the app list is passed in.
			binding.cardGroup.initSpanCount(4)
			binding.cardGroup.initData(this.appList?.toMutableList(), this)
		}
	}

	override val itemViewType: Int get() = MainClassifyWrapper.TYPE_CARD_2

}
