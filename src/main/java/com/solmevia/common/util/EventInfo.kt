/*
 * Event payload whose properties map to snake_case JSON keys through @Json names; every property
 * except timestamp starts null, and timestamp holds whole seconds since the epoch, taken when the
 * object is built, so 1700000000999 ms becomes 1700000000.
 */
package com.solmevia.common.util

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EventInfo {
    @Json(name = "code")
    var code: Int? = null

    /**
     * 点击类型
     */
    @Json(name = "click_type")
    var clickType: String? = null

    /**
     * 上一跳接口
     */
    @Json(name = "last_interface_name")
    var lastInterfaceName: String? = null

    /**
     * 错误码
     */
    @Json(name = "err_code")
    var errCode: Int? = null

    /**
     * 错误描述
     */
    @Json(name = "err_msg")
    var errMsg: String? = null

    /**
     * 事件发生时间戳
     */
    @Json(name = "timestamp")
    var timestamp: Long = System.currentTimeMillis() / 1000

    @Json(name = "interface_name")
    var interfaceName: String? = null

    @Json(name = "app_list")
    var appList: MutableList<AppInfo>? = null
}
