/*
 * Collects provider class names, the mscoreservice and account package names, and user-facing tips
 * saying the mscoreservice or account APK is not installed. The four provider names hold the same
 * values as the matching constants in ProviderManagerImplType. TAG here is a log tag distinct from
 * the one MsCoreShareApi uses.
 */
package com.solmevia.mscoreshare.core

class MsCoreShareConst {

    companion object {

        const val CLOUD_PROVIDER_NAME =
            "com.solmevia.cloudsyncservice.CloudSyncServiceProvider"

        const val ACCOUNT_PROVIDER_NAME =
            "com.solmevia.account.intf.AccountProvider"

        const val LOCATION_PROVIDER_NAME =
            "com.solmevia.mscoreservice.SkyLocationProvider"

        const val TAG = "MsCoreDefaultServiceMethod"


        /**
         * mscoreservice
         */
        const val MSCORE_PACKAGE = "com.solmevia.mscoreservice"

        const val MSCORE_PROVIDER_NAME =
            "com.solmevia.mscoreservice.RemoteProvider"

        /**
         * account
         */
        const val ACCOUNT_PACKAGE_NAME = "com.solmevia.account"

        /**
         * start mscoreservice tips
         */
        const val MSCORE_TIPS = "应用没有安装mscoreservice apk, 请先按装mscoreservice apk"

        /**
         * start account tips
         */
        const val ACCOUNT_TIPS = "应用没有安装账号 apk, 请先按装账号 apk"

    }

}
