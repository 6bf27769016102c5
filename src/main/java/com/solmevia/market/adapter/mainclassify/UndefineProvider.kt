/*
 * Supplies a provider for TYPE_UNDEFINE rows, which inflates the card-1 layout but binds nothing
 * to it.
 */
package com.solmevia.market.adapter.mainclassify

import com.solmevia.common.base.adapter.BaseVBItemProvider
import com.solmevia.market.bean.MainClassifyWrapper
import com.solmevia.market.databinding.MkItemMainProviderCard1Binding

class UndefineProvider : BaseVBItemProvider<MainClassifyWrapper, MkItemMainProviderCard1Binding>() {

    override val itemViewType: Int
        get() = MainClassifyWrapper.TYPE_UNDEFINE

    /**
     * The body is empty, so the item's data is never read or type-checked.
     */
    override fun convert(binding: MkItemMainProviderCard1Binding, item: MainClassifyWrapper) {
    }
}
