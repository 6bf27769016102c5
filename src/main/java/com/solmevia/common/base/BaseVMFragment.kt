package com.solmevia.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * A fragment showing the binding VB (made by [inflate] when given, else through VB's generated
 * inflate) with the view model VM; once its view is created, initView runs, then
 * activeNoNetworkStrategy. The binding is dropped with the view (see checkBinding).
 */
abstract class BaseVMFragment<VB : ViewBinding, VM : BaseVM>(
    private val inflate: ((LayoutInflater, ViewGroup?, Boolean) -> VB)? = null
) : Fragment() {
    private var _binding: VB? = null

    val binding: VB
        get() = _binding!!

    val viewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this)[typeArgument(javaClass, BaseVM::class.java)] as VM
    }

    /**
     * Whether the view, and so the binding, is there.
     */
    fun checkBinding(): Boolean = _binding != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val made: VB = inflate?.invoke(inflater, container, false)
            ?: inflateBinding(typeArgument(javaClass, ViewBinding::class.java), inflater, container, false)
        _binding = made
        return made.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        activeNoNetworkStrategy(NoNetworkStrategy(viewLifecycleOwner))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun initView()

    open fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {}
}
