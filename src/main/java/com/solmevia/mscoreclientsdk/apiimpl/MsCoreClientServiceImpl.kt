/*
 * Reports the versions of the core and account components by delegating to services fetched from
 * core service containers. Each init method must run before its matching getter, because both
 * fields are lateinit and reading an unset one throws. A null container or a missing service makes
 * the init return early and keeps any earlier value.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import com.solmevia.accountsdk.IAccountService
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.mscoreclientsdk.api.MsCoreClientService
import com.solmevia.mscoreshare.api.MsCoreInitService
import com.solmevia.mscoreshare.core.MsCoreService

class MsCoreClientServiceImpl : MsCoreClientService {

    companion object {
        val instance: MsCoreClientServiceImpl by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            MsCoreClientServiceImpl()
        }
    }


    private lateinit var iAccountService: IAccountService
    private lateinit var msCoreInitService: MsCoreInitService

    fun initMsCoreService(msCoreService: MsCoreService?) {
        msCoreInitService =
            msCoreService?.getService(MsCoreInitService::class.java) ?: return
    }

    fun initAccountService(accountService: MsCoreService?) {
        iAccountService = accountService?.getService(IAccountService::class.java)?:return
    }
    override fun getMsCoreApkVersion(clientSdkVersion: String): Int {
        // Also sends the host app's package name, read from MsCoreManager.context.
        return msCoreInitService.getMsCoreApkVersion(
            clientSdkVersion,
            MsCoreManager.context.packageName

        )
    }

    override fun getAccountApkVersion(clientSdkVersion: String): Int {
       return iAccountService.getAccountApkVersion(clientSdkVersion)
    }
}
