/*
 * Factory for the account app's provider that maps IAccountService and IDeviceService to remote
 * implementation classes, each obtained as a singleton through its getSingle method.
 * MsCoreService.Builder creates it for the AccountProvider name.
 */
package com.solmevia.mscoreshare.core

import com.solmevia.accountsdk.IAccountService
import com.solmevia.accountsdk.IDeviceService
import com.solmevia.mscoreshare.entity.MsServiceData

/**
 * for account sdk ipc with account app
 */
class MsCoreAccountSkyRanger :
    BaseMsCoreServiceImpl("com.solmevia.account", "com.solmevia.account.intf.AccountProvider") {

    override fun initServiceData() {
        //add account service
        add(
            IAccountService::class.java, MsServiceData(
                "com.solmevia.account.intf.AccountServiceImpl",
                "getSingle",
                true
            )
        )

        //add device service
        add(
            IDeviceService::class.java, MsServiceData(
                "com.solmevia.account.device.impl.DeviceServiceImpl", "getSingle",
                true
            )
        )
    }
}
