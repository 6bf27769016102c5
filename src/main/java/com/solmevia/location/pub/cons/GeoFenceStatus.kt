/*
 * Geofence position states as decimal strings with gaps between values, so match them with string
 * equality rather than numeric ranges.
 */
package com.solmevia.location.pub.cons

class GeoFenceStatus {

    /**
     * Unlike TencentFenceStatus, values here are numeric strings, not the constant names.
     */
    companion object {
        /** 未知状态 */
        const val STATUS_UNKOWN = "1"
        /** 位置点停留在围栏外 */
        const val STATUS_STAYED_OUT = "2"
        /** 位置点在围栏边缘 */
        const val STATUS_OUT_SIDE = "3"
        /** 位置点在围栏内 */
        const val STATUS_IN = "15"
        /** 位置点在围栏外 */
        const val STATUS_OUT = "16"
        /** 位置点停留在围栏内 */
        const val STATUS_STAYED = "17"
        /** 定位失败 */
        const val STATUS_LOCFAIL = "18"
        /** 进入围栏状态 */
        const val INIT_STATUS_IN = "24"
        /** 离开围栏状态 */
        const val INIT_STATUS_OUT = "25"
    }

}
