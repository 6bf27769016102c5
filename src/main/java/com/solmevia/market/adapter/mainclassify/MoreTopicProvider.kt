/*
 * Binds the more-topics entry row: a tap opens the more-topic page and records the click, and the
 * item's data is never read.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.adapter.BaseVBItemProvider
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.singleClick
import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.databinding.MkItemMainMoreTopicBinding

/**
 * 更多专题入口
 */
class MoreTopicProvider :
	BaseVBItemProvider<MainClassifyWrapper, MkItemMainMoreTopicBinding>() {

	override val itemViewType: Int get() = MainClassifyWrapper.TYPE_MORE_TOPIC

	override fun convert(
		binding: MkItemMainMoreTopicBinding,
		item: MainClassifyWrapper
	) {
		// The whole row is the tap target.
		binding.root.singleClick {
			SkyRouter.getInstance().build("/market/moreTopic")
				.navigation()
			TrackManager.clickMoreTopic()
		}
	}
}
