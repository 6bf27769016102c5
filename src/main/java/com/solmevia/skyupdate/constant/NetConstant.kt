/*
 * Names network types and cellular subtypes as strings, and decides from such a string whether a
 * connection exists.
 */
package com.solmevia.skyupdate.constant

internal object NetConstant {

    // wifi
    const val NETTYPE_WIFI = "wifi"

    // 移动网络
    const val NETTYPE_MOBILE = "mobile"

    const val NETTYPE_NONE = "none"
    const val NETTYPE_NO_NETWORK = "no_network"

    const val SUBTYPE_2G = "2G"
    const val SUBTYPE_3G = "3G"
    const val SUBTYPE_4G = "4G"
    const val SUBTYPE_5G = "5G"
    const val SUBTYPE_UNKNOWN = "unknown"

    /**
     * Only wifi and mobile count as connected; none, no_network, null and any other string give
     * false.
     */
    fun hasNetWork(netType: String?): Boolean {
        return when (netType) {
            NETTYPE_MOBILE, NETTYPE_WIFI -> true
            else -> false
        }
    }
}
