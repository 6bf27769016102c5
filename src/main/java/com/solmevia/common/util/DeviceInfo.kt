/*
 * Device identifiers read from DeviceUtil when an instance is created, serialized by Moshi's
 * generated adapter; imsi and route_id both carry the device id.
 */
package com.solmevia.common.util

import com.sky.appcomutil.DeviceUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 设备信息
 */
@JsonClass(generateAdapter = true)
class DeviceInfo {
    @Json(name = "imsi")
    var imsi = DeviceUtil.deviceId

    @Json(name = "mac_addr")
    var macAddress = DeviceUtil.macAddress ?: ""

    @Json(name = "route_id")
    var routeId = DeviceUtil.deviceId

    @Json(name = "oaid")
    var oaid = DeviceUtil.oaid
}
