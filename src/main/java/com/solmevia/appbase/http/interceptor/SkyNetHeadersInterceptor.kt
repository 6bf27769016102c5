/*
 * Stamps each outgoing request with device headers and appends the OS version as a parameter. The
 * headers are model, market version, a millisecond timestamp and a fixed "false" teenager flag.
 * Names come from DeviceKey and values from DeviceValue, all applied to one builder before it is
 * built.
 */
package com.solmevia.appbase.http.interceptor

import android.os.Build
import com.solmevia.appbase.http.params.DeviceKey
import com.solmevia.appbase.http.params.DeviceValue
import com.solmevia.appcomskynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.core.SkyNetParam
import com.solmevia.skynet.interfa.SkyNetRequest

class SkyNetHeadersInterceptor : SkyNetInterceptor{

    override fun request(request: SkyNetRequest): SkyNetRequest {
        val builder = request.newBuilder()
        with(DeviceValue){
            builder.addHeader(DeviceKey.MODEL, MODEL) // 系统型号
            builder.addHeader(DeviceKey.MARKET_VERSION, MARKET_VERSION) // 商店版本号
            // Read on each call, so every request carries its own send time.
            builder.addHeader(DeviceKey.TIMESTAMP, getTIMESTAMP()) // 时间戳
            builder.addHeader(DeviceKey.IS_TEENAGER, "false") // 未成年
        }
        //param生成器
        val paramBuilder: () -> SkyNetParam = {
            SkyNetParam(DeviceKey.OS_VERSION, Build.VERSION.RELEASE)
        }
        builder.run {
            // The safe call means that when mParams is null it stays null, so the OS-version param
            // is only appended to an existing list.
            mParams = mParams?.plus(paramBuilder.invoke())
        }
        return builder.build()
    }
}
