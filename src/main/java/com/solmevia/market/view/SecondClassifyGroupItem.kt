/*
 * Shows a titled horizontal group of apps for one topic. The view inflates its own layout, binds
 * it, and gives a lazily built SimpleAppInfoAdapter to the RecyclerView. Call showSubTitle before
 * initData, because initData is the step that applies the stored subtitle visibility. Tapping an
 * AppInfo item opens the app detail route with its package uri and records the click under the
 * current topicId.
 */
package com.solmevia.market.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.showOrGone
import com.solmevia.market.R
import com.solmevia.market.adapter.SimpleAppInfoAdapter
import com.solmevia.market.databinding.MkItemMainProviderCard6ListBinding

class SecondClassifyGroupItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var showSubTitle = false
    /**
     * Lazy so that bind(this) runs only after init has inflated the child views it looks up.
     */
    private val binding by lazy { MkItemMainProviderCard6ListBinding.bind(this) }
    private val adapter by lazy {
        SimpleAppInfoAdapter().apply {
            // Non-AppInfo items are ignored; a null baseApp still navigates and tracks, passing
            // null uri and id.
            setOnItemClickListener { adapter, view, position ->
                adapter.data[position].let {
                    if (it is AppInfo) {
                        SkyRouter.getInstance().build("/market/appDetail")
                            .withString("packageName", it.baseApp?.uri).navigation()
                        TrackManager.clickTopicCard6Item(topicId, it.baseApp?.id)

                    }
                }

            }
        }
    }
    /**
     * Read when an item is clicked, not when the listener is built, so it holds the value from the
     * latest initData call; a null topic is stored as empty.
     */
    private var topicId = ""

    init {
        inflate(context, R.layout.mk_item_main_provider_card6_list, this)

        binding.rvClassify.apply {
            setHasFixedSize(true)
            adapter = this@SecondClassifyGroupItem.adapter

        }
    }


    fun bindLifecycle(lifecycle: Lifecycle?) {
        adapter.injectLifecycle(lifecycle)
    }


    fun initData(topicId: String?, className: String?, appList: List<AppInfo>?) {
        this.topicId = topicId ?: ""
        binding.tvTitle.text = className ?: ""
        adapter.setNewInstance(appList?.toMutableList())
        binding.tvSubTitle.showOrGone(showSubTitle)
    }


    /**
     * 是否显示副标题及其内容
     */
    fun showSubTitle(show: Boolean, content: String? = "") {
        this.showSubTitle = show

        // When hidden, the earlier subtitle text is kept and only the visibility changes at the
        // next initData.
        if (show) {
            binding.tvSubTitle.text = content.toString()
        }

    }


}
