/*
 * Each call takes a single report object and returns nothing, so no result comes back to the
 * caller.
 */
package com.solmevia.activatepub.api

import com.solmevia.skyranger.annotation.type.ValidityCheck

/**
 * 激活服务接口：设备激活、设备信息更新与OTA信息上报
 */
@ValidityCheck
interface IActivateService {
    fun deviceActivate(activateInfo: ActivateInfo)

    fun deviceInfoUpdate(deviceStatus: DeviceStatus)

    fun deviceOta(deviceOTA: DeviceOTA)
}
