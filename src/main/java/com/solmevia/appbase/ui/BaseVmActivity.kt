/*
 * Base activity whose final onCreate fixes the startup order. Subclasses bind views first, then
 * the ViewModel is created, then view, listener and data setup run. The ViewModel class is found
 * by reflection on the first type argument of the direct superclass. One ViewModelProvider is
 * cached per activity instance.
 */
package com.solmevia.appbase.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVmActivity<VM: BaseViewModel, VB: ViewBinding> : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var mViewModel: VM

    private var mProvider: ViewModelProvider? = null

    lateinit var mDatabind: VB

    /**
     * 初始化绑定
     */
    abstract fun initDataBind()

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData(savedInstanceState: Bundle?)

    private fun createViewModel(): VM {
        return synchronized(this) {
            // The concrete activity must extend BaseVmActivity directly with real types, as in
            // BaseVmActivity<HomeVm, HomeBinding>. Otherwise argument 0 is not a Class and the
            // cast fails.
            val type: ParameterizedType = this.javaClass.genericSuperclass as ParameterizedType
            val clazz: Class<VM> = type.actualTypeArguments[0] as Class<VM>
            val provider = synchronized(this) {
                mProvider ?: ViewModelProvider(this).let {
                    mProvider = it
                    mProvider
                }
            }
            // The provider returns the existing instance for this class from the activity's
            // ViewModelStore, so the ViewModel survives configuration changes.
            provider!!.get(clazz)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initDataBind must assign mDatabind, since the next line reads it and lateinit throws if
        // it is unset.
        initDataBind()
        mDatabind.root
        // Created before initView so that view, listener and data setup can use mViewModel.
        mViewModel = createViewModel()
        initView()
        initListener()
        initData(savedInstanceState)
    }

}
