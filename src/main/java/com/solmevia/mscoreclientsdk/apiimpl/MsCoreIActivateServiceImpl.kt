/*
 * Exposes device activation, OTA and device-info updates as a lazily created singleton that
 * forwards each call to an IActivateService looked up from MsCoreService in initService. Until
 * that lookup has run and returned a service, every forwarded call is silently dropped.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import android.content.Context
import com.solmevia.activatepub.api.ActivateInfo
import com.solmevia.activatepub.api.DeviceOTA
import com.solmevia.activatepub.api.DeviceStatus
import com.solmevia.activatepub.api.IActivateService
import com.solmevia.mscoreclientsdk.api.MsCoreIActivateService
import com.solmevia.mscoreshare.api.BaseService
import com.solmevia.mscoreshare.core.MsCoreService

class MsCoreIActivateServiceImpl private constructor() : MsCoreIActivateService, BaseService {
    private var activateService: IActivateService? = null

    override fun initService(context: Context, msCoreService: MsCoreService?) {
        // A null msCoreService or a lookup that yields null leaves the field null, which turns the
        // three forwarding methods into no-ops.
        activateService = msCoreService?.getService(IActivateService::class.java)
    }

    override fun reStart() {
    }

    companion object {
        val instance: MsCoreIActivateServiceImpl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MsCoreIActivateServiceImpl() }
    }

    override fun deviceActivate(activateInfo: ActivateInfo) {
        activateService?.deviceActivate(activateInfo)
    }

    override fun deviceOta(deviceOTA: DeviceOTA) {
        activateService?.deviceOta(deviceOTA)
    }

    override fun deviceInfoUpdate(deviceStatus: DeviceStatus) {
        activateService?.deviceInfoUpdate(deviceStatus)
    }
}
