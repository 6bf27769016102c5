// Stand-in for the core-service program's activation service (see CoreServiceHost): it keeps the
// last activation, device status and OTA report that the app sends; there is no server to pass
// them on to.
package com.solmevia.activateinternal

import com.solmevia.activatepub.api.ActivateInfo
import com.solmevia.activatepub.api.DeviceOTA
import com.solmevia.activatepub.api.DeviceStatus
import com.solmevia.activatepub.api.IActivateService

class ActivateService private constructor() : IActivateService {
    var activateInfo: ActivateInfo? = null
        private set
    var deviceStatus: DeviceStatus? = null
        private set
    var deviceOTA: DeviceOTA? = null
        private set

    override fun deviceActivate(activateInfo: ActivateInfo) {
        this.activateInfo = activateInfo
    }

    override fun deviceInfoUpdate(deviceStatus: DeviceStatus) {
        this.deviceStatus = deviceStatus
    }

    override fun deviceOta(deviceOTA: DeviceOTA) {
        this.deviceOTA = deviceOTA
    }

    companion object {
        private val instance = ActivateService()

        @JvmStatic
        fun getInstance() = instance
    }
}
