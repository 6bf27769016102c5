/*
 * String constants shared by the state classes: package or process names, plus the service names
 * used as keys in MsCoreProStateManager and ResettableLazyManager.
 */
package com.solmevia.mscoreshare.common

class MsCoreConst {

    companion object {

        const val MSCORESERVICE_PRO = "com.solmevia.mscoreservice"

        const val ACCOUNT_PRO = "com.solmevia.account"

        const val LOCATION_PRO = "com.solmevia.mscoreservice:location"

        const val MsCoreUpdateService = "MsCoreUpdateService"

        const val MsCorePushService = "MsCorePushService"

        const val MsCoreLocationService = "MsCoreLocationService"

        const val MsCoreAccountService = "MsCoreAccountService"

        const val MsCoreCloudService = "MsCoreCloudService"

        const val MsCoreCloudSyncInternalService = "MsCoreCloudSyncInternalService"

        const val MsCoreAppCategoryService = "MsCoreAppCategoryService"

        const val MsCoreIActivateService = "MsCoreIActivateService"

    }

}
