package com.solmevia.accountbase.device

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.type.Callback

/**
 * Description: 设备管理接口回调定义
 */

@Keep
@Callback
interface IDeviceCallback {
    /**
     * 成功回调
     */
    @Keep
    fun onSuccess(result: String)

    /**
     * 失败回调
     */
    @Keep
    fun onFail(code : Int, msg : String)
}
