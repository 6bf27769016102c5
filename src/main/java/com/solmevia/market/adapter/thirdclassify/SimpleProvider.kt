/*
 * Fills a simple app row on the third-classify page with the app name, a scaled icon, an optional
 * slogan line and an install button bound to the app.
 */
package com.solmevia.market.adapter.thirdclassify

import com.solmevia.common.base.adapter.BaseVBItemProvider
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.loadScale
import com.solmevia.common.util.showOrGone
import com.solmevia.common.widget.ButtonScene
import com.solmevia.market.bean.ThirdClassifyWrapper
import com.solmevia.market.databinding.MkItemSimpleAppInfoBinding

class SimpleProvider : BaseVBItemProvider<ThirdClassifyWrapper, MkItemSimpleAppInfoBinding>() {

    override val itemViewType: Int
        get() = ThirdClassifyWrapper.SIMPLE

    override fun convert(binding: MkItemSimpleAppInfoBinding, item: ThirdClassifyWrapper) {
        val data = item.data
        if (data !is AppInfo) {
            return
        }
        // When baseApp is null, the name becomes empty text.
        binding.tvName.text = data.baseApp?.name ?: ""
        binding.ivLogo.loadScale(data.baseApp?.iconUrl)
        binding.installBtn.showOrGone(true)
        // A null or empty slogan hides the description view, so rows without a slogan show no
        // blank line.
        if (data.baseApp?.slogan.isNullOrEmpty()) {
            binding.tvDesc.showOrGone(false)
        } else {
            binding.tvDesc.showOrGone(true)
            binding.tvDesc.text = data.baseApp?.slogan.toString()
        }
        (getAdapter() as? ThirdClassifyAdapter)?.lifecycle?.let {
            binding.installBtn.initLifecycle(it, scene = ButtonScene.THIRD_CLASSIFY_PAGE)
        }
        binding.installBtn.bind(data.baseApp)
    }
}
