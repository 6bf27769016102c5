/*
 * Three calls for device activation, status update and OTA, each taking one activatepub value and
 * returning nothing.
 */
package com.solmevia.mscoreclientsdk.api

import com.solmevia.activatepub.api.ActivateInfo
import com.solmevia.activatepub.api.DeviceOTA
import com.solmevia.activatepub.api.DeviceStatus

interface MsCoreIActivateService {
    // 设备激活
    fun deviceActivate(activateInfo: ActivateInfo)

    // 设备信息更新
    fun deviceInfoUpdate(deviceStatus: DeviceStatus)

    // 设备在线升级
    fun deviceOta(deviceOTA: DeviceOTA)
}
