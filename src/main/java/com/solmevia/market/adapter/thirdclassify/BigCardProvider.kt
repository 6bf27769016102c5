/*
 * Fills BIG_CARD rows of the third-classify list by loading the app's banner image into the logo
 * view.
 */
package com.solmevia.market.adapter.thirdclassify

import com.solmevia.common.base.adapter.BaseVBItemProvider
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.load
import com.solmevia.market.bean.ThirdClassifyWrapper
import com.solmevia.market.databinding.MkItemSecondClassifyBigCardBinding

class BigCardProvider : BaseVBItemProvider<ThirdClassifyWrapper, MkItemSecondClassifyBigCardBinding>() {

    override val itemViewType: Int
        get() = ThirdClassifyWrapper.BIG_CARD

    override fun convert(binding: MkItemSecondClassifyBigCardBinding, item: ThirdClassifyWrapper) {
        val data = item.data
        // Data that is not an AppInfo returns without loading, so a reused view keeps its earlier
        // image.
        if (data !is AppInfo) {
            return
        }

        binding.ivLogo.load(data.bannerUrl)
    }
}
