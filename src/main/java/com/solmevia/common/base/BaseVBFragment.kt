/*
 * Builds a fragment's view by reflection on the binding type it declares, then runs its setup
 * hooks in a fixed order once the view exists.
 */
package com.solmevia.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment showing the binding VB that it is declared with; once its view is created, initView
 * runs, then activeNoNetworkStrategy.
 */
abstract class BaseVBFragment<VB : ViewBinding> : Fragment() {
    lateinit var binding: VB
        private set

    /**
     * Reads the lateinit field, so it throws if called before onCreateView has set the binding.
     */
    fun requireBinding(): VB = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Finds VB among the superclass type arguments and calls its static inflate;
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = inflateBinding(typeArgument(javaClass, ViewBinding::class.java), inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Passes the view lifecycle owner, so network watching stops when the view is destroyed,
        // even while the fragment lives on.
        activeNoNetworkStrategy(NoNetworkStrategy(viewLifecycleOwner))
    }

    abstract fun initView()

    open fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {}
}
