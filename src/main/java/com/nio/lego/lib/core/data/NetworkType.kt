/*
 * Source-retained StringDef annotation that limits a String to six network-type labels.
 */
package com.nio.lego.lib.core.data

import androidx.annotation.StringDef

@StringDef(
    NetworkType.WIFI,
    NetworkType.NET_2G,
    NetworkType.NET_3G,
    NetworkType.NET_4G,
    NetworkType.NET_5G,
    NetworkType.OTHER
)
@Retention(AnnotationRetention.SOURCE)
annotation class NetworkType {
    companion object {
        const val WIFI = "wifi"
        const val NET_2G = "2g"
        const val NET_3G = "3g"
        const val NET_4G = "4g"
        const val NET_5G = "5g"
        /**
         * OTHER's value is "unknown", not "other".
         */
        const val OTHER = "unknown"
    }
}
