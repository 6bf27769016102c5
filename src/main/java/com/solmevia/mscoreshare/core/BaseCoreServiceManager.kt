/*
 * Keeps one MsCoreService per provider name in the shared skyrangerService map and rebuilds it
 * when MsCoreProStateManager reports the provider as inactive. Callers call sureInit first to
 * build the entry, then read it with getProviderService.
 */
package com.solmevia.mscoreshare.core

import com.solmevia.mscoreshare.common.MsCoreProStateManager
import com.solmevia.skylog.SkyLog

open class BaseCoreServiceManager {
    companion object {
        private const val TAG = "BaseCoreServiceManager"

        @JvmStatic
        fun getProviderService(providerName: String): MsCoreService? {
            // Returns null until sureInit has stored an entry for this name.
            return skyrangerService[providerName]
        }
    }

    private fun reConnectPro(providerName: String) {
        // Rebuilds only while the provider is marked inactive; for the location, account and cloud
        // sync names, building also connects over IPC in the factory's constructor.
        if (!MsCoreProStateManager.isActiveProvider(providerName)) {
            SkyLog.i(TAG, "reConnectPro: $providerName")
            when (providerName) {
                "com.solmevia.mscoreservice.SkyLocationProvider" -> {
                    skyrangerService["com.solmevia.mscoreservice.SkyLocationProvider"] = MsCoreService.Builder()
                        .setServicesImplType(providerName).build()
                }

                "com.solmevia.mscoreservice.RemoteProvider" -> {
                    // RemoteProvider is not one of the Builder's built-in names, so it resolves
                    // through providerMap and must be registered there first.
                    skyrangerService["com.solmevia.mscoreservice.RemoteProvider"] =
                        MsCoreService.Builder().setServicesImplType(providerName).build()
                }

                "com.solmevia.account.intf.AccountProvider" -> {
                    skyrangerService["com.solmevia.account.intf.AccountProvider"] =
                        MsCoreService.Builder().setServicesImplType(providerName).build()
                }

                "com.solmevia.cloudsyncservice.CloudSyncServiceProvider" -> {
                    skyrangerService["com.solmevia.cloudsyncservice.CloudSyncServiceProvider"] =
                        MsCoreService.Builder().setServicesImplType(providerName).build()
                }
            }
            // Marks the provider active even for a name outside the when branches, in which case
            // no map entry is written.
            MsCoreProStateManager.synProviderState(providerName, true)
        }
        // the init provider is rebuilt on every call
        if (providerName == "com.solmevia.mscoreservice.InitRemoteProvider") {
            // Like RemoteProvider, this name resolves through providerMap, and an unregistered one
            // yields a service whose getService throws.
            skyrangerService["com.solmevia.mscoreservice.InitRemoteProvider"] =
                MsCoreService.Builder().setServicesImplType(providerName)
                    .build()
        }
    }


    open fun sureInit(providerName: String) {
        reConnectPro(providerName)
    }


}
