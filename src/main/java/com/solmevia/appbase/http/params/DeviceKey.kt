/*
 * Holds the header and parameter name strings that the request code pairs with DeviceValue values.
 * The interceptors use MODEL, MARKET_VERSION, TIMESTAMP and IS_TEENAGER as header names, and
 * OS_VERSION as a param name. NewKey is a second naming set.
 */
package com.solmevia.appbase.http.params

object DeviceKey {

    const val MODEL = "model"                       // 系统型号

    const val ANDROID_ID = "Android-Id"

    const val IMEI = "imei"

    const val DEVICE_ID = "Device-Id"

    const val RESOLUTION = "Resolution"

    const val SCREEN_ORIENTATION = "Orientation"

    /**
     * Used as a request param name, not a header.
     */
    const val OS_VERSION = "Os-Version"             // 系统版本

    const val LOCAL_LANGUAGE = "Local-Language"

    const val APP_VERSION = "App-Version"           // APP版本号

    const val MARKET_VERSION = "Market-Version"     // 商店版本号

    const val TERMINAL_TYPE = "Terminal"

    const val USER_AGENT = "User-Agent"

    const val SOURCE = "source"                     // 通道id

    const val OPEN_ID = "Open-Id"

    const val TICKET = "Ticket"

    const val KEY_TYPE = "KeyType"

    /**
     * The headers interceptor always sends "false" under this name.
     */
    const val IS_TEENAGER = "Is-Teenager"           // 未成年

    const val IS_TNT = "Is-Tnt"

    const val ACCESS_TOKEN = "Access-Token"

    const val TIMESTAMP = "Timestamp"

    /**
     * MODEL and SOURCE match the outer strings, but APP_VERSION ("app_version" vs "App-Version")
     * and TIMESTAMP ("_timestamp" vs "Timestamp") differ, so the two sets are not interchangeable.
     */
    object NewKey{
        //app标识
        const val APP_IDENTITY = "app_id"
        //机型
        const val MODEL = "model"
        //app版本号
        const val APP_VERSION = "app_version"
        //手机唯一标识
        const val UDID = "udid"
        //with param.timestamp
        const val TIMESTAMP = "_timestamp"
        //param.nonce
        const val NONCE = "_nonce"
        //param.sign
        const val SIGN = "X-Signature"
        const val SOURCE = "source"
    }
}
