package com.solmevia.common.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * An activity showing the binding VB that it is declared with. In onCreate the binding is
 * inflated and set as content, then initView runs, then activeNoNetworkStrategy.
 */
abstract class BaseVBActivity<VB : ViewBinding> : BaseActivity() {
    lateinit var binding: VB
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(typeArgument(javaClass, ViewBinding::class.java), layoutInflater, null, false)
        setContentView(binding.root)
        initView()
        activeNoNetworkStrategy(NoNetworkStrategy(this))
    }

    abstract fun initView()

    /**
     * Lets a screen react to the network; by default nothing is shown.
     */
    open fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {}
}
