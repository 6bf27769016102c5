/*
 * Top-level event request: ip defaults to the host address from DeviceUtil or an empty string when
 * none is found, device to a new DeviceInfo, and tenant to a fixed value.
 */
package com.solmevia.common.util

import com.sky.appcomutil.DeviceUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class EventRequestBody {
    @Json(name = "ip")
    public var ip: String = DeviceUtil.ipAddress?.hostAddress ?: ""

    @Json(name = "device")
    public var device: DeviceInfo = DeviceInfo()

    @Json(name = "tenant")
    public var tenant: String = "b4_appstore"

    @Json(name = "event")
    public var event: EventInfo? = null

    @Json(name = "channel")
    public var channel: String? = null
}
