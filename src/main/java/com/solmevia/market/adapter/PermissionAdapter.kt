/*
 * Lists permissions by their readable labels, which are resolved through the application's
 * PackageManager.
 */
package com.solmevia.market.adapter

import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.market.databinding.MkItemPermissionBinding

class PermissionAdapter : BaseVBQuickAdapter<PermissionInfo, MkItemPermissionBinding>() {
    /**
     * Fetched on first bind and reused for every row.
     */
    private val pm by lazy {
        context.applicationContext.packageManager
    }

    override fun convert(holder: BaseVBViewHolder<MkItemPermissionBinding>, item: PermissionInfo) {
        holder.binding.tvPermission.text = "${item.loadLabel(pm)}"
    }

}
