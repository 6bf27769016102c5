/*
 * Holds process-wide settings in a singleton: a print implementation that starts as
 * SkyNetIPrintImpl and can be swapped, and a deprecated shared token.
 */
package com.solmevia.skynet.core

import com.solmevia.skynet.default_.SkyNetIPrintImpl
import com.solmevia.skynet.interfa.SkyNetIPrint

object SkyNetConfig {

    var print: SkyNetIPrint = SkyNetIPrintImpl()

    fun initIPrint(skyNetIPrint: SkyNetIPrint) {
        print = skyNetIPrint
    }

    @Deprecated("这个功能会造成不同的业务之间的冲突", ReplaceWith("com.solmevia.skynet.default.DefaultSignIntercepImpl.setToken()"))
    var sslToken:SslToken?=null

    @Deprecated("这个功能会造成不同的业务之间的冲突", ReplaceWith("com.solmevia.skynet.default.DefaultSignIntercepImpl.setToken()"))
    fun initSslToken(sslToken: SslToken) {
        // There is only one global value, so the last caller overwrites any token set by another.
        this.sslToken = sslToken
    }

    data class SslToken(val appSecret:String,val token: String?)
}
