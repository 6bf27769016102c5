/*
 * Builds each row from a view binding instead of a layout id. When a holder is needed, it reads
 * the binding class from the subclass's second type argument and calls that class's static inflate
 * method by reflection. The binding is wrapped in a BaseVBViewHolder and later cast back and
 * passed to the subclass's typed convert.
 */
package com.solmevia.common.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

abstract class BaseVBItemProvider<T, VB : ViewBinding> : BaseItemProvider<T>() {

    /**
     * Always 0, because rows are inflated through the binding in onCreateViewHolder rather than
     * from a layout resource.
     */
    override val layoutId: Int get() {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // VB is the second type argument; call its generated static inflate(LayoutInflater, ViewGroup, Boolean)
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        val inflate = type.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        @Suppress("UNCHECKED_CAST")
        val binding = inflate.invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
        return BaseVBViewHolder<ViewBinding>(binding)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // Holders of any other type are skipped, so the binding convert is not called for them.
        if (helper is BaseVBViewHolder<*>) {
            @Suppress("UNCHECKED_CAST")
            convert(helper.binding as VB, item)
        }
    }

    abstract fun convert(binding: VB, item: T)
}
