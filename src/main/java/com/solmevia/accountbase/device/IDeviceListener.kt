package com.solmevia.accountbase.device

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.type.Callback

/**
 * Description:
 * 设备状态监听器
 */

@Keep
@Callback
interface IDeviceListener {

    /**
     * 设备管理事件通知
     */
    @Keep
    fun onDeviceUpdate(device_id: String, opt: String, account_device_cert: String)
    /**
     * 设备列表同步
     */
    @Keep
    fun onDeviceListUpdate(userDevices: UserDevices, reason: String)
}
