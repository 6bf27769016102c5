/*
 * Fully qualified provider class names. ACCOUNT_PROVIDER_NAME is the key MsCoreShareApi passes to
 * resettableLazy when it builds the account service.
 */
package com.solmevia.mscoreshare.core

class ProviderManagerImplType {

    companion object {

        const val CLOUD_PROVIDER_NAME =
            "com.solmevia.cloudsyncservice.CloudSyncServiceProvider"

        const val ACCOUNT_PROVIDER_NAME =
            "com.solmevia.account.intf.AccountProvider"

        const val LOCATION_PROVIDER_NAME =
            "com.solmevia.mscoreservice.SkyLocationProvider"

        const val MSCORE_PROVIDER_NAME =
            "com.solmevia.mscoreservice.RemoteProvider"

        const val MSCORE_INIT_PROVIDER_NAME =
            "com.solmevia.mscoreservice.InitRemoteProvider"

    }

}
