/*
 * Binds app entries to rows with a name, scaled logo, optional slogan and install button. The
 * button is tied to the lifecycle owner exposed through LifecycleHolder (delegated to DefaultImpl)
 * in the discover classify group scene, then bound to the app.
 */
package com.solmevia.market.adapter

import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.common.base.adapter.DefaultImpl
import com.solmevia.common.base.adapter.LifecycleHolder
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.loadScale
import com.solmevia.common.util.showOrGone
import com.solmevia.common.widget.ButtonScene
import com.solmevia.market.databinding.MkItemSimpleAppInfoBinding

class SimpleAppInfoAdapter : BaseVBQuickAdapter<AppInfo, MkItemSimpleAppInfoBinding>(),
    LifecycleHolder by DefaultImpl() {
    override fun convert(holder: BaseVBViewHolder<MkItemSimpleAppInfoBinding>, item: AppInfo) {
        // A missing baseApp or name shows empty text.
        holder.binding.tvName.text = "${item.baseApp?.name ?: ""}"
        holder.binding.ivLogo.loadScale(url = item.baseApp?.iconUrl)
        holder.binding.installBtn.showOrGone(true)
        // Both branches set visibility because rows are recycled. A null or empty slogan hides the
        // description, so stale text never shows.
        if (item.baseApp?.slogan.isNullOrEmpty()) {
            //如果描述为空
            holder.binding.tvDesc.showOrGone(false)
        } else {
            holder.binding.tvDesc.showOrGone(true)
            holder.binding.tvDesc.text = "${item.baseApp?.slogan}"

        }
        // With no lifecycle set, initLifecycle is skipped and the button is only bound.
        lifecycle?.let {
            holder.binding.installBtn.initLifecycle(scene = ButtonScene.DISCOVER_CLASSIFY_GROUP, lifecycleOwner = it)
        }
        holder.binding.installBtn.bind(item.baseApp)
    }
}
