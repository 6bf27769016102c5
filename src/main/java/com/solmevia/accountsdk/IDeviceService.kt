/*
 * Declares the device API that @ServiceName binds to ACCOUNT_DEVICE_IMPL. Every bind, unbind,
 * update, certificate and trust-circle call returns nothing and reports through an
 * IDeviceCallback, while getDevices returns its String directly. Device data is passed as plain
 * strings throughout.
 */
package com.solmevia.accountsdk

import androidx.annotation.Keep
import com.solmevia.accountbase.device.IDeviceCallback
import com.solmevia.accountbase.device.IDeviceListenerInternal
import com.solmevia.skyranger.annotation.type.AutoRecover
import com.solmevia.skyranger.annotation.type.ServiceName
import com.solmevia.skyranger.annotation.type.ValidityCheck

@Keep
@ServiceName(AccountServiceNames.ACCOUNT_DEVICE_IMPL)
@ValidityCheck
@AutoRecover
interface IDeviceService {
    /**
     * Only bindDevice takes a certificate and a CSR alongside deviceInfo; the other calls name the
     * device by deviceInfo or deviceId alone.
     */
    @Keep
    fun bindDevice(
        deviceCert: String,
        deviceCsr: String,
        deviceInfo: String,
        callback: IDeviceCallback
    )

    @Keep
    fun unbindDevice(deviceInfo: String, callback: IDeviceCallback)

    @Keep
    fun updateDevice(deviceInfo: String, callback: IDeviceCallback)

    @Keep
    fun getCert(deviceId: String, callback: IDeviceCallback)

    @Keep
    fun bindTrustCircle(deviceInfo: String, callback: IDeviceCallback)

    @Keep
    fun addDeviceListener(listener: IDeviceListenerInternal)

    @Keep
    fun removeDeviceListener(listener: IDeviceListenerInternal)

    @Keep
    fun getDevices(): String
}
