/*
 * Binds user comments to list rows: a circular avatar, the content, a display name taken from
 * CommentInfo and a creation time formatted by MarketUtil. LoadMoreModule lets the list page in
 * further comments.
 */
package com.solmevia.market.adapter

import com.chad.library.adapter.base.module.LoadMoreModule
import com.solmevia.common.base.adapter.BaseVBQuickAdapter
import com.solmevia.common.base.adapter.BaseVBViewHolder
import com.solmevia.common.bean.CommentInfo
import com.solmevia.common.util.loadCircle
import com.solmevia.market.R
import com.solmevia.market.databinding.MkLayoutItemCommentBinding
import com.solmevia.market.util.MarketUtil

class CommentAdapter: BaseVBQuickAdapter<CommentInfo, MkLayoutItemCommentBinding>(), LoadMoreModule {
    override fun convert(
        holder: BaseVBViewHolder<MkLayoutItemCommentBinding>,
        item: CommentInfo
    ) {
        // The background is set on every bind, so each recycled row gets the base2 colour.
        holder.binding.commentRoot.setBackgroundColor(context.getColor(R.color.sky_bg_color_dn_base2))
        // When user is null the url passed is null too.
        holder.binding.ivUserIcon.loadCircle(url = item.user?.avatar, placeholder = R.drawable.icon_account_avatar_default)
        holder.binding.tvContent.text = "${item.content}"
        holder.binding.tvName.text = item.getUserName(context)
        holder.binding.tvTime.text = MarketUtil.releaseTime(item.createAt)

    }
}
