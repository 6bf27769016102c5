/*
 * Callback type handed to SkyLocation.receiveLocation, delivering an integer result code with a
 * Bundle.
 */
package com.solmevia.location.pub.api

import android.os.Bundle
import androidx.annotation.Keep
import com.solmevia.skyranger.annotation.type.Callback

/**
 * 系统定位的请求回调
 */
@Callback
interface SkyLocationCallback {

    @Keep
    fun receiveBaiduLocation(resultCode: Int, bundle: Bundle)

}
