/*
 * A multi-type adapter for the third-classify list that maps each row to a provider by the
 * wrapper's type field, supports load-more, and gets its lifecycle holder through DefaultImpl.
 */
package com.solmevia.market.adapter.thirdclassify

import androidx.lifecycle.Lifecycle
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.solmevia.common.base.adapter.DefaultImpl
import com.solmevia.common.base.adapter.LifecycleHolder
import com.solmevia.market.bean.ThirdClassifyWrapper

class ThirdClassifyAdapter : BaseProviderMultiAdapter<ThirdClassifyWrapper>(),
    LoadMoreModule,
    LifecycleHolder by DefaultImpl() {

    override fun getItemType(data: List<ThirdClassifyWrapper>, position: Int): Int {
        return data[position].type
    }

    /**
     * Only SIMPLE and BIG_CARD rows have providers registered here.
     */
    init {
        addItemProvider(SimpleProvider())
        addItemProvider(BigCardProvider())
    }
}
