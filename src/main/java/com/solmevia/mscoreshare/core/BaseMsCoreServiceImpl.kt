/*
 * Base for IPC-backed service factories. The constructor first lets a subclass map interfaces to
 * remote classes, then connects to the provider component in package pkg. create looks up the
 * requested interface and asks SkyRanger for a singleton or a plain proxy from the connected app.
 */
package com.solmevia.mscoreshare.core

import android.content.ComponentName
import com.solmevia.mscoreshare.entity.MsServiceData
import com.solmevia.skylog.SkyLog
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.exception.IPCException

open class BaseMsCoreServiceImpl(val pkg: String, val providerName: String) : MsCoreServiceInterface {

    companion object {
        private const val TAG = "BaseMsCoreServiceImpl"
    }
    private var currentApp: ComponentName? = null

    /**
     * Must stay declared above the init block, because initializers run in order and subclasses
     * call add from initServiceData during construction.
     */
    private val serviceImpls = mutableMapOf<String, MsServiceData>()

    init {
        initServiceData()
        initConnect()
    }

    open fun initServiceData() {
    }

    fun add(key: Class<*>, value: MsServiceData) {
        // Keyed by simple name, so two interfaces sharing a simple name overwrite each other.
        serviceImpls[key.simpleName] = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(service: Class<T>): T? {
        require(service.isInterface) { "API declarations must be interfaces." }
        var dynamicService:Any?=null
        currentApp?.let { app ->
            val serviceData = serviceImpls.getOrElse(service.simpleName) {
                throw NullPointerException("please call serviceImpls add method in init method for adding implementation of the service ${service.simpleName}")
            }

            dynamicService = if (serviceData.isSingle) {
                val singleMethod = serviceData.singleMethod
                // True when singleMethod is null (null != false) or empty; then the two-argument
                // singleton call is used, without serviceName or method name.
                if ((singleMethod?.isEmpty() != false)) {
                    SkyRanger.createSingleton(app, service)
                } else {
                    SkyRanger.createSingleton(
                        app,
                        serviceData.serviceName,
                        service,
                        singleMethod
                    )
                }
            } else {
                SkyRanger.create(app, serviceData.serviceName, service)
            }

        } ?: run {
            SkyLog.e(
                TAG,
                "Failed to get ${service.name}, Because failed to pull $pkg app, please intall $providerName app firstly"
            )
        }
        return  dynamicService as? T
    }

    fun initConnect() {
        try {
            currentApp = ComponentName(pkg, providerName)

            SkyRanger.connect(currentApp!!)
            val connected = SkyRanger.isConnect(currentApp!!)
            SkyLog.i(TAG, "currentApp:$currentApp, isConnect:$connected")
        } catch (e: IPCException) {
            // Clearing before rethrowing makes a later create log and return null instead of using
            // this component.
            currentApp = null
            SkyLog.e(TAG, e)
            throw e
        }
    }
}
