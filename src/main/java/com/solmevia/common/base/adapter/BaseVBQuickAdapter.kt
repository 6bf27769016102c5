package com.solmevia.common.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solmevia.common.base.inflateBinding
import com.solmevia.common.base.typeArgument

/**
 * A quick adapter whose items are inflated through the binding class VB (found on the nearest
 * generic superclass that names it).
 */
abstract class BaseVBQuickAdapter<T, VB : ViewBinding> : BaseQuickAdapter<T, BaseVBViewHolder<VB>>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<VB> {
        val binding: VB = inflateBinding(
            typeArgument(javaClass, ViewBinding::class.java), LayoutInflater.from(parent.context), parent, false
        )
        return BaseVBViewHolder(binding)
    }
}
