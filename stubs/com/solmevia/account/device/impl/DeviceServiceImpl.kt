// Stand-in for the account program's device service (see CoreServiceHost): the devices bound to
// the local profile, kept in memory, with listeners told of each change.
package com.solmevia.account.device.impl

import com.solmevia.accountbase.device.IDeviceCallback
import com.solmevia.accountbase.device.IDeviceListenerInternal
import com.solmevia.accountsdk.IDeviceService
import com.solmevia.mscoreservice.CoreServiceHost
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

class DeviceServiceImpl private constructor() : IDeviceService {
    private val devices = CopyOnWriteArrayList<JSONObject>()
    private val listeners = CopyOnWriteArrayList<IDeviceListenerInternal>()
    private var version = 0

    private fun change(deviceInfo: String, opt: String, callback: IDeviceCallback, apply: (JSONObject) -> Unit) {
        val device = JSONObject(deviceInfo)
        devices.removeAll { it.optString("device_id") == device.optString("device_id") }
        apply(device)
        version++
        callback.onSuccess(deviceInfo)
        listeners.forEach {
            it.onDeviceUpdate(device.optString("device_id"), opt, device.optString("account_cert_sn"))
            it.onDeviceListUpdate(getDevices(), opt)
        }
    }

    override fun bindDevice(deviceCert: String, deviceCsr: String, deviceInfo: String, callback: IDeviceCallback) =
        change(deviceInfo, "bind", callback) { devices += it.put("account_cert_sn", deviceCert) }

    override fun unbindDevice(deviceInfo: String, callback: IDeviceCallback) = change(deviceInfo, "unbind", callback) {}

    override fun updateDevice(deviceInfo: String, callback: IDeviceCallback) = change(deviceInfo, "update", callback) { devices += it }

    override fun getCert(deviceId: String, callback: IDeviceCallback) {
        val device = devices.firstOrNull { it.optString("device_id") == deviceId }
        if (device == null) callback.onFail(-1, "device $deviceId is not bound") else callback.onSuccess(device.optString("account_cert_sn"))
    }

    override fun bindTrustCircle(deviceInfo: String, callback: IDeviceCallback) =
        change(deviceInfo, "trust", callback) { devices += it.put("trust_info", "trusted") }

    override fun addDeviceListener(listener: IDeviceListenerInternal) {
        listeners.addIfAbsent(listener)
    }

    override fun removeDeviceListener(listener: IDeviceListenerInternal) {
        listeners.remove(listener)
    }

    override fun getDevices(): String = JSONObject()
        .put("accountId", CoreServiceHost.data.getJSONObject("profile").getString("account_id"))
        .put("version", version)
        .put("device_info", JSONArray(devices))
        .put("ext", "")
        .toString()

    companion object {
        private val single = DeviceServiceImpl()

        @JvmStatic
        fun getSingle() = single
    }
}
