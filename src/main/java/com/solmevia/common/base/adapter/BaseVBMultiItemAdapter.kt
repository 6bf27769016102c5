/*
 * Multi-type list adapter that keeps one binding-inflate function per item view type in a sparse
 * array. When a view holder is needed, it inflates the binding registered for that view type and
 * wraps it in a BaseVBViewHolder. Each type must be registered through addViewBindingItem before
 * items of that type are shown.
 */
package com.solmevia.common.base.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseVBMultiItemAdapter<T : MultiItemEntity> : BaseMultiItemQuickAdapter<T, BaseVBViewHolder<ViewBinding>>() {

    private val bindings: SparseArray<(LayoutInflater, ViewGroup, Boolean) -> ViewBinding> by lazy { SparseArray() }

    fun addViewBindingItem(type: Int, inflate: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding) {
        // Registering the same type again replaces the earlier function.
        bindings.put(type, inflate)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<ViewBinding> {
        val inflate = bindings.get(viewType)
        // An unregistered view type fails here with IllegalArgumentException.
        requireNotNull(inflate) { "ViewType: $viewType of ViewBinding not found, please use addViewBindingItem() first!" }

        val binding = inflate.invoke(LayoutInflater.from(parent.context), parent, false)
        return BaseVBViewHolder<ViewBinding>(binding)
    }
}
