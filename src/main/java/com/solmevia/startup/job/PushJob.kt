/*
 * Starts push by resuming the push service, a step skipped when MsCoreManager has none, then
 * navigating the router path that registers the push observer.
 */
package com.solmevia.startup.job

import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.skylog.SkyLog

object PushJob {

    private const val TAG = "PushJob"

    private fun initPushSdk() {
        SkyLog.d(TAG, "initPushSdk")
        MsCoreManager.pushService?.resumePush()
    }

    private fun registerPushObserver() {
        SkyRouter.getInstance().build("/multidevice/registerPushJob").navigation()
    }

    fun initPush() {
        initPushSdk()
        registerPushObserver()
    }
}
