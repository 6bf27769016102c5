package com.solmevia.common.base.adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A holder that keeps the binding of its item view.
 */
open class BaseVBViewHolder<VB : ViewBinding>(val binding: VB) : BaseViewHolder(binding.root)
