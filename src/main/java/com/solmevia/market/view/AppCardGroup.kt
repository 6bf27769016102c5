/*
 * Grid of square app icons built on RecyclerView. initSpanCount must be called before initData,
 * because initData builds the GridLayoutManager from spanCount. initData posts the data 20 ms
 * later so the view has been measured, then derives one cell width from that measurement and hands
 * it to the adapter before setting the list. The width must be set first so every bound icon uses
 * it. Each click opens the special topic route with the topicInfo passed to initData.
 */
package com.solmevia.market.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.IntRange
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.R
import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.loadScale
import com.solmevia.market.bean.TopicInfo
import com.solmevia.market.databinding.MkItemAppCardGroupBinding

class AppCardGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RecyclerView(context, attributeSet) {
    private val cardAdapter: CardAdapter by lazy { CardAdapter() }
    /**
     * Recomputed as 8dp in pixels on every read; the decoration gap and the cell width calculation
     * both use it.
     */
    private val space: Int get() = 8F.dp2px()
    @IntRange(from = 2, to = 10)
    private var spanCount: Int = 2
    init {
        this.setHasFixedSize(true)
        addItemDecoration(GridSpaceDecoration(space))
        this.adapter = cardAdapter
    }
    fun initData(list: MutableList<AppInfo>?,topicInfo:TopicInfo? = null) {
        layoutManager = GridLayoutManager(context, spanCount)
        //延迟设置数据，防止获取到的childWidth为0
        postDelayed({
            // Subtracts the gaps between columns and splits the rest, for example (1000 - 3*24)/4
            // = 232 with 4 columns and 24px gaps; integer division drops any remainder.
            cardAdapter.childWidth = (measuredWidth - (spanCount - 1 )*space)/spanCount
            cardAdapter.setNewInstance(list)
        },20)
        // Position and item are ignored, so every icon opens the same topic.
        cardAdapter.setOnItemClickListener { adapter, view, position ->
            SkyRouter.getInstance()
                .build("/market/specialTopic")
                .withSerializable("topicInfo",topicInfo)
                .navigation(context)
        }
    }
    fun initSpanCount(@IntRange(from = 2, to = 10) count: Int) {
        spanCount = count
    }
    class CardAdapter : BaseVBQuickAdapter<AppInfo, MkItemAppCardGroupBinding>() {
        var childWidth: Int = 0
        override fun convert(holder: BaseVBViewHolder<MkItemAppCardGroupBinding>, item: AppInfo) {
            holder.binding.ivIcon.apply {
                // Both sides use childWidth, which keeps the icon square; it stays 0 until the
                // delayed post assigns it.
                layoutParams.width = childWidth
                layoutParams.height = childWidth
                loadScale(item.baseApp?.iconUrl.toString(), R.drawable.icon_app_default)
            }
        }
    }
}
