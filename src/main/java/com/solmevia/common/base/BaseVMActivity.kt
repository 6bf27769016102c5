package com.solmevia.common.base

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * A BaseVBActivity with the view model VM that it is declared with, made on first use.
 */
abstract class BaseVMActivity<VB : ViewBinding, VM : BaseVM> : BaseVBActivity<VB>() {
    val viewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this)[typeArgument(javaClass, BaseVM::class.java)] as VM
    }
}
