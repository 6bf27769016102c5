/*
 * Binds category entries to list rows, showing each category's name and loading its icon from
 * iconUrl with the logo drawable passed as placeholder.
 */
package com.solmevia.market.adapter

import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.common.bizdata.CategoryListInfo
import com.solmevia.common.util.load
import com.solmevia.market.R
import com.solmevia.market.databinding.MkItemAllClassifyBinding

/**
 * 所有分类列表
 */
class AllClassifyAdapter : BaseVBQuickAdapter<CategoryListInfo, MkItemAllClassifyBinding>(){
    override fun convert(holder: BaseVBViewHolder<MkItemAllClassifyBinding>, item: CategoryListInfo) {
        // The template makes the text a non-null string even when name is null.
        holder.binding.tvName.text = "${item.name}"
        holder.binding.icIcon.load(url = item.iconUrl, placeholder = R.drawable.icon_nio_logo)
    }

}
