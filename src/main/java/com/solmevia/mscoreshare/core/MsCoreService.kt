/*
 * Wraps a service factory chosen by provider name and hands out interface implementations from it.
 */
package com.solmevia.mscoreshare.core

import com.solmevia.skylog.SkyLog

/**
 * creating service implement
 */
class MsCoreService private constructor(private val msCoreService: MsCoreServiceInterface?) {

    companion object {
        const val TAG = "MsCoreService"
    }

    constructor(builder: MsCoreService.Builder) : this(builder.msCoreService)

    fun <T> getService(service: Class<T>): T {
        require(service.isInterface) { "API declarations must be interfaces." }
        SkyLog.i(TAG, "getService: ${service.simpleName}")
        // A null factory, or a null from create such as from a factory with no connected app,
        // becomes a NullPointerException, so callers never receive null.
        return msCoreService?.create(service)
            ?: throw NullPointerException("failed to create service ${service.simpleName}")
    }

    class Builder {
        internal var msCoreService: MsCoreServiceInterface? = null


        fun setServicesImplType(providerName: String): Builder {
            try {
                // Three names map to built-in factories whose constructors connect at once; any
                // other name is instantiated from providerMap and stays null if unregistered.
                msCoreService = when (providerName) {
                    "com.solmevia.mscoreservice.SkyLocationProvider" -> {
                        MsCoreLocationSkyRanger()
                    }

                    "com.solmevia.account.intf.AccountProvider" -> {
                        MsCoreAccountSkyRanger()
                    }

                    "com.solmevia.cloudsyncservice.CloudSyncServiceProvider" -> {
                        MsCoreCloudSkyRanger()
                    }
                    else -> providerMap[providerName]?.let { it.newInstance() as MsCoreServiceInterface }
                }
                return this
            } catch (e: Exception) {
                // Reflection errors from newInstance, a failed cast to MsCoreServiceInterface, and
                // IPC errors from a built-in factory's connection are all logged and rethrown
                // here.
                SkyLog.e(TAG, e)
                throw e
            }
        }


        fun build(): MsCoreService {
            return MsCoreService(this)
        }

    }


}
