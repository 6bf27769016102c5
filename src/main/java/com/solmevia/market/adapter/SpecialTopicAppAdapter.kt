/*
 * Binds app rows for a special topic page: name, scaled logo, optional slogan, and an install
 * button initialised in the special topic scene when a lifecycle owner is set. The last row also
 * gets extra bottom space.
 */
package com.solmevia.market.adapter

import android.view.ViewGroup
import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.common.base.adapter.DefaultImpl
import com.solmevia.common.base.adapter.LifecycleHolder
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.loadScale
import com.solmevia.common.util.showOrGone
import com.solmevia.common.widget.ButtonScene
import com.solmevia.market.databinding.MkItemSpecialTopicAppBinding

class SpecialTopicAppAdapter : BaseVBQuickAdapter<AppInfo, MkItemSpecialTopicAppBinding>(),
    LifecycleHolder by DefaultImpl() {
    override fun convert(holder: BaseVBViewHolder<MkItemSpecialTopicAppBinding>, item: AppInfo) {
        holder.binding.tvName.text = "${item.baseApp?.name ?: ""}"
        holder.binding.ivLogo.loadScale(url = item.baseApp?.iconUrl)
        holder.binding.installBtn.showOrGone(true)
        // A null or empty slogan hides the description. Both branches set visibility so recycled
        // rows show nothing stale.
        if (item.baseApp?.slogan.isNullOrEmpty()) {
            //如果描述为空
            holder.binding.tvDesc.showOrGone(false)
        } else {
            holder.binding.tvDesc.showOrGone(true)
            holder.binding.tvDesc.text = "${item.baseApp?.slogan}"

        }
        // Without a lifecycle owner the button skips initLifecycle but is still bound below.
        lifecycle?.let {
            holder.binding.installBtn.initLifecycle(scene = ButtonScene.SPECIAL_TOPIC_PAGE, lifecycleOwner = it)
        }
        holder.binding.installBtn.bind(item.baseApp)

        // The margin changes only when the root's params are MarginLayoutParams. Otherwise the row
        // layout is left as it is.
        val layoutParams = holder.binding.root.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // Each branch assigns a value so a recycled view cannot carry the 48dp into a middle
            // position. For example, with 5 items lastIndex is 4, so only position 4 gets 48dp and
            // positions 0 to 3 get 0.
            bottomMargin = if (getItemPosition(item) == (data.lastIndex)) {
                //最后一个
                48.dp2px()
            } else
                0
        }


    }
}
