package com.solmevia.location.pub.api

import android.os.Bundle
import androidx.annotation.Keep
import com.solmevia.skyranger.annotation.type.Callback

/**
 * 地理围栏相关回调
 */
@Callback
interface SkyGeoFenceCallback {

    /**
     * 回调告知围栏创建结果
     */
    @Keep
    fun onGeoFenceCreateFinished(bundle: Bundle, errorCode: Int, customId: String)

    /**
     * Geofence 回调
     */
    @Keep
    fun onReceiveNotify(bundle: Bundle)
}
