/*
 * Renders the hot-category section as a two-column grid backed by one lazily created child
 * adapter, which every bind of this provider reuses. It also remembers the last bound list so that
 * exposure can be reported later. convert must run before trackHotClassify; until then there is no
 * list and tracking does nothing.
 */
package com.solmevia.market.adapter.mainclassify

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.base.adapter.BaseVBItemProvider
import com.solmevia.common.bizdata.CategoryListInfo
import com.solmevia.common.track.RecyclerExposureListener
import com.solmevia.common.track.TrackManager
import com.solmevia.common.track.checkItemVisible
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.singleClick
import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.databinding.MkItemMainProviderHotClassifyBinding
import com.solmevia.market.view.GridSpaceDecoration

class HotClassifyProvider :
	BaseVBItemProvider<MainClassifyWrapper, MkItemMainProviderHotClassifyBinding>() {
	private var tempRv: RecyclerView? = null
	private val classifyAdapter by lazy {
		HotClassifyChildAdapter()
	}

	override val itemViewType: Int get() = MainClassifyWrapper.TYPE_HOT_CLASSIFY

	override fun convert(
		binding: MkItemMainProviderHotClassifyBinding,
		item: MainClassifyWrapper
	) {
		binding.rvClassify.setHasFixedSize(true)
		// convert runs again on every rebind, and this guard stops the 12dp spacing from stacking
		// and the grid from being reset each time.
		if (binding.rvClassify.itemDecorationCount == 0) {
			binding.rvClassify.layoutManager = GridLayoutManager(context, 2)
			binding.rvClassify.addItemDecoration(GridSpaceDecoration(12.dp2px()))
		}

		binding.rvClassify.adapter = classifyAdapter
		binding.tvAll.singleClick {
			SkyRouter.getInstance().build("/market/allClassify")
				.navigation(context)
			TrackManager.clickAllClassify()
		}

		// Remembered for trackHotClassify. Only a List payload then replaces the child data; any
		// other payload leaves the previous categories shown.
		this.tempRv = binding.rvClassify
		(item.data as? List<CategoryListInfo>)?.let {
			classifyAdapter.setNewInstance(it.toMutableList())
		}
	}


	fun trackHotClassify() {
		this.tempRv?.checkItemVisible(object : RecyclerExposureListener {
			override fun onExposure(visible: Boolean, position: Int) {
				// Maps each visible grid position to its category and reports it, skipped while
				// the child list is empty.
				if (visible && classifyAdapter.data.isNotEmpty()) {
					classifyAdapter.data?.get(position)?.let {
						TrackManager.exposureHotClassify(
							position = position,
							classifyId = it.id
						)
					}
				}
			}
		})
	}

}
