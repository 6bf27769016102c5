/*
 * A single shared instance that fulfils both the update-service and base-service contracts by
 * handing each update call straight to UpdateClient with the same arguments. It keeps no state of
 * its own, so calls need no particular order.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import android.content.Context
import com.solmevia.mscoreclientsdk.api.MsCoreUpdateService
import com.solmevia.mscoreshare.api.BaseService
import com.solmevia.mscoreshare.core.MsCoreService
import com.solmevia.skyupdate.appinterface.UpdateClient
import com.solmevia.skyupgrade.INewCallBack
import kotlin.LazyThreadSafetyMode

class MsCoreUpdateServiceImpl private constructor() : MsCoreUpdateService, BaseService {
    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first reads of instance build only one object, and
         * the private constructor leaves this as the only way to get one.
         */
        private val instanceDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MsCoreUpdateServiceImpl()
        }

        val instance: MsCoreUpdateServiceImpl
            get() = instanceDelegate.value
    }

    /**
     * Both lifecycle hooks are empty, so calling them or not changes nothing about the forwarding
     * methods below.
     */
    override fun initService(context: Context, msCoreService: MsCoreService?) {

    }

    override fun reStart() {
    }

    override fun isNewVersion(context: Context, callBack: INewCallBack?) {
        UpdateClient.isNewVersion(context, callBack)
    }

    override fun showUpdateDialog(context: Context) {
        UpdateClient.showUpdateDialog(context)
    }

    override fun checkAppUpdate(context: Context, packageName: String) {
        UpdateClient.checkAppUpdate(context, packageName)
    }

    /**
     * This overload passes a name and an integer interval instead of a package name; how they are
     * used is left to UpdateClient.
     */
    override fun checkAppUpdate(context: Context, spName: String, timeInterval: Int) {
        UpdateClient.checkAppUpdate(context, spName, timeInterval)
    }

}
