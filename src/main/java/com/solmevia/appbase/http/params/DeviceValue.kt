/*
 * Supplies values for DeviceKey names: fixed constants, the device model read once at init, and a
 * fresh timestamp and nonce per call.
 */
package com.solmevia.appbase.http.params

import android.os.Build

object DeviceValue {

    val UDID_TYPE = "sn"

    val MODEL: String = Build.MODEL

    const val MARKET_VERSION = "6.3"

    fun getTIMESTAMP(): String{
        return System.currentTimeMillis().toString()
    }

    fun getAPP_IDENTITY(): String{
        return "lkp_appstore"
    }

    fun getNONCE(): String{
        // The range is inclusive, giving one of 65536 values from 0 to 65535.
        return (0..65535).random().toString()
    }

}
