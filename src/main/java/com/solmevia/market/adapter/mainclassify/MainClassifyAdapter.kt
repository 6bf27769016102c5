/*
 * Dispatches each wrapper to the item provider whose view type equals the wrapper's type field,
 * with load-more support and lifecycle handling delegated to DefaultImpl. The hot-category
 * provider is kept as a field so the host can trigger its exposure tracking through this adapter.
 */
package com.solmevia.market.adapter.mainclassify

import androidx.lifecycle.Lifecycle

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.solmevia.common.base.adapter.DefaultImpl
import com.solmevia.common.base.adapter.LifecycleHolder
import com.solmevia.market.bean.MainClassifyWrapper

class MainClassifyAdapter : BaseProviderMultiAdapter<MainClassifyWrapper>(), LoadMoreModule,
	LifecycleHolder by DefaultImpl() {
	private val hotClassifyProvider by lazy { HotClassifyProvider() }

	init {
		addItemProvider(UndefineProvider())
		addItemProvider(TopicCard2Provider())
		addItemProvider(TopicCard1Provider())
		addItemProvider(TopicCard3Provider())
		addItemProvider(TopicCard4Provider())
		addItemProvider(TopicCard5Provider())
		addItemProvider(TopicCard6Provider())
		addItemProvider(MoreTopicProvider())
		addItemProvider(hotClassifyProvider)
	}

	override fun getItemType(data: List<MainClassifyWrapper>, position: Int): Int {
		return data[position].type
	}


	fun trackHotClassify() {
		hotClassifyProvider.trackHotClassify()
	}

}
