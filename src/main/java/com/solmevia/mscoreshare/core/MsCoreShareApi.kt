/*
 * Holds the shared application context and hands out one cached account service, built on first
 * use from the account provider and wrapped in a dynamic proxy. initialize must run first. It
 * stores the context that the service factory reads, starts SkyRanger and registers a
 * provider-state listener. That listener reacts to a provider starting or stopping by recovering,
 * resetting or deactivating services through MsCoreProStateManager on a background thread.
 */
package com.solmevia.mscoreshare.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import com.solmevia.mscoreshare.api.MsCoreAccountService
import com.solmevia.mscoreshare.apiimpl.MsCoreAccountServiceImpl
import com.solmevia.mscoreshare.common.MsCoreProStateManager
import com.solmevia.mscoreshare.common.ResettableLazy
import com.solmevia.mscoreshare.common.resettableLazy
import com.solmevia.mscoreshare.internal.MsInvocationHandlerImpl
import com.solmevia.mscoreshare.utils.MsCommonUtils
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.api.ProviderStateListener
import java.lang.reflect.Proxy

@SuppressLint("StaticFieldLeak")
object MsCoreShareApi : BaseCoreServiceManager() {

    private const val TAG = "MsCoreShareApi"
    /**
     * Set only by initialize. Reading it earlier throws UninitializedPropertyAccessException, and
     * that includes reads inside the account service factory.
     */
    lateinit var context: Context

    // Lazily created with double-checked locking
    @Volatile
    var accountService: MsCoreAccountService? = null
        get() {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a proxy. @Volatile makes the stored proxy visible to other threads.
            if (field == null) {
                synchronized(this) {
                    if (field == null) {
                        // Reading the delegated local runs the lazy's factory defined in
                        // getAccountServiceLazy.
                        val tempAccountService by getAccountServiceLazy()
                        field = tempAccountService
                    }
                }
            }
            return field
        }
        private set

    fun reconAccountService(): MsCoreAccountService? {
        if (accountService == null) {
            val tempAccountService by getAccountServiceLazy()
            accountService = tempAccountService
        }
        return accountService
    }

    fun getAccountServiceLazy(): ResettableLazy<MsCoreAccountService> {
        return resettableLazy(
            ProviderManagerImplType.ACCOUNT_PROVIDER_NAME,
            "MsCoreAccountService"
        ) { providerName ->
            sureInit(providerName)
            val instance = MsCoreAccountServiceImpl.instance
            instance.initService(context, getProviderService(providerName))
            val invocationHandler = MsInvocationHandlerImpl(instance, "MsCoreAccountService")
            // Calls go through a dynamic proxy around the implementation
            Proxy.newProxyInstance(
                MsCoreAccountServiceImpl::class.java.classLoader,
                MsCoreAccountServiceImpl::class.java.interfaces,
                invocationHandler
            ) as MsCoreAccountService
        }
    }


    private fun registerProListener() {

        SkyRanger.registerProviderStateListener(object : ProviderStateListener {

            override fun onProviderStart(componentName: ComponentName?) {
                if (componentName != null) {
                    // Null component names are ignored, and the work is moved off the callback
                    // thread.
                    MsCommonUtils.postBackgroundThread {
                        val className = componentName.className
                        MsCoreProStateManager.autoRecoverServiceByProvider(className)
                        SkyLog.i(TAG, "onProviderStart:>>>>>>className:${className}, packName:${componentName.packageName}")
                    }
                }
            }

            override fun onProviderStop(componentName: ComponentName?) {
                if (componentName != null) {
                    MsCommonUtils.postBackgroundThread {
                        val className = componentName.className
                        // Services are reset before the provider's entries are marked inactive.
                        MsCoreProStateManager.resetServices(className)
                        MsCoreProStateManager.inactiveAllProviderOnPro(className)
                        SkyLog.i(TAG, "onProviderStop:>>>>>>className:${className}, packName:${componentName.packageName}")
                    }
                }
            }
        })
    }


    fun initialize(application: Context) {
        context = application
        // The cast throws ClassCastException unless an Application is passed. Context is stored
        // first so the listener and the factory can use it.
        SkyRanger.init(context as Application)
        registerProListener()
    }

}
