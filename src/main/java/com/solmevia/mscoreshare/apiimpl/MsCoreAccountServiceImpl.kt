/*
 * Adapts an underlying account service and device service, both taken from MsCoreService, to the
 * MsCoreAccountService interface, mostly by forwarding each call. Device data crosses the
 * underlying service as JSON strings: DeviceInfo is serialized with Gson before each call, and
 * UserDevices is parsed from returned or pushed strings. Account and device listeners are also
 * kept in local lists, so reStart can register them again with the services. initService must run
 * with a non-null MsCoreService before any other method, because every other method reaches a
 * lateinit service field. The UI flows check the login state, register the callback with the
 * account service and launch an activity in the account package by intent.
 */
package com.solmevia.mscoreshare.apiimpl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.solmevia.accountbase.AccountInfoResult
import com.solmevia.accountbase.IAccountListener
import com.solmevia.accountbase.IAuthListener
import com.solmevia.accountbase.ICommonCallback
import com.solmevia.accountbase.ILoginCallback
import com.solmevia.accountbase.IPwdVerifyCallback
import com.solmevia.accountbase.device.DeviceInfo
import com.solmevia.accountbase.device.IDeviceCallback
import com.solmevia.accountbase.device.IDeviceListener
import com.solmevia.accountbase.device.IDeviceListenerInternal
import com.solmevia.accountbase.device.UserDevices
import com.solmevia.accountsdk.IAccountService
import com.solmevia.accountsdk.IDeviceService
import com.solmevia.mscoreshare.api.BaseService
import com.solmevia.mscoreshare.api.MsCoreAccountService
import com.solmevia.mscoreshare.core.MsCoreService
import com.solmevia.mscoreshare.core.MsCoreShareApi
import com.solmevia.skylog.SkyLog

class MsCoreAccountServiceImpl : MsCoreAccountService, BaseService {
    /**
     * Both service fields stay unassigned until initService runs, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var iAccountService: IAccountService
    private lateinit var iDeviceService: IDeviceService
    /**
     * These are plain lists, so adding the same listener twice keeps two entries, and a remove
     * call drops only the first match.
     */
    private val accountListeners: MutableList<IAccountListener> = mutableListOf()
    private val deviceListeners: MutableList<IDeviceListenerInternal> = mutableListOf()
    /**
     * Each caller listener maps to the one wrapper built for it, so removal finds the same object
     * that was registered with the device service.
     */
    private val deviceListenerMap: MutableMap<IDeviceListener, IDeviceListenerInternal> =
        mutableMapOf()

    companion object {
        const val ERROR_CODE_ABOUT_LOGIN = -2
        const val ERROR_CODE_ACTIVITY_NOT_FOUND = -3
        // The instance is created on first access under a lock, so concurrent first callers all
        // get the same object.
        val instance: MsCoreAccountServiceImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MsCoreAccountServiceImpl()
        }
    }

    override fun initService(context: Context, msCoreService: MsCoreService?) {
        // When msCoreService is null, nothing is assigned, and any later call that uses a service
        // field throws.
        msCoreService?.run {
            iAccountService = getService(IAccountService::class.java)
            iDeviceService = getService(IDeviceService::class.java)
        }
    }

    override fun reStart() {
        SkyLog.d(MsCoreAccountServiceImpl::class.java.simpleName, "reStart()")
        // The stored objects are registered again: the caller's account listeners and the wrappers
        // for device listeners, not the caller's device listeners.
        accountListeners.forEach { iAccountService.addAccountListener(it) }
        deviceListeners.forEach { iDeviceService.addDeviceListener(it) }
    }

    override fun addAccountListener(listener: IAccountListener) {
        // The listener is recorded locally before registration, so reStart will include it.
        accountListeners.add(listener)
        iAccountService.addAccountListener(listener)
    }

    override fun removeAccountListener(listener: IAccountListener) {
        accountListeners.remove(listener)
        iAccountService.removeAccountListener(listener)
    }

    override fun isLogin(): Boolean {
        return iAccountService.isLogin()
    }

    override fun getAccountId(): String {
        return iAccountService.getAccountId()
    }

    override fun getToken(appId: String): String {
        return iAccountService.getToken(appId)
    }

    override fun getAccountApkVersion(clientSdkVersion: String): Int {
        return iAccountService.getAccountApkVersion(clientSdkVersion)
    }

    override fun addAuthListener(appId: String, listener: IAuthListener) {
        iAccountService.addAuthListener(appId, listener)
    }

    override fun removeAuthListener(appId: String, listener: IAuthListener) {
        iAccountService.removeAuthListener(appId, listener)
    }

    override fun isAuthorized(appId: String): Boolean {
        return iAccountService.isAuthorized(appId)
    }

    override fun addDeviceListener(deviceListener: IDeviceListener) {
        // A listener that was added before reuses its existing wrapper; otherwise a new wrapper is
        // built and stored in the map by the also block.
        val deviceListenerInternal = deviceListenerMap.getOrElse(deviceListener) {
            object : IDeviceListenerInternal {
                override fun onDeviceListUpdate(userDevices: String, reason: String) {
                    // The device list arrives as a JSON string and is parsed into UserDevices
                    // before the caller's listener sees it.
                    try {
                        deviceListener.onDeviceListUpdate(
                            Gson().fromJson(userDevices, UserDevices::class.java), reason
                        )
                    } catch (e: JsonSyntaxException) {
                        // On malformed JSON the error is logged and the update is dropped, so the
                        // caller's listener is not called for it.
                        SkyLog.e(
                            MsCoreAccountServiceImpl::class.java.simpleName,
                            "onDeviceListUpdate error",
                            e
                        )
                    }
                }

                override fun onDeviceUpdate(device_id: String, opt: String, account_device_cert: String) {
                    // Single-device updates need no parsing and pass through unchanged.
                    deviceListener.onDeviceUpdate(device_id, opt, account_device_cert)
                }
            }.also { deviceListenerMap[deviceListener] = it }
        }
        deviceListeners.add(deviceListenerInternal)
        iDeviceService.addDeviceListener(deviceListenerInternal)
    }

    override fun removeDeviceListener(deviceListener: IDeviceListener) {
        // A listener that was never added has no wrapper, so the call does nothing.
        deviceListenerMap[deviceListener]?.also {
            deviceListeners.remove(it)
            iDeviceService.removeDeviceListener(it)
            // The map entry is dropped only after the last copy is gone; for example, a listener
            // added twice and removed once keeps one wrapper in the list and keeps its map entry.
            if (!deviceListeners.contains(it)) deviceListenerMap.remove(deviceListener)
        }
    }

    override fun getCert(deviceId: String, iDeviceCallback: IDeviceCallback) {
        iDeviceService.getCert(deviceId, iDeviceCallback)
    }

    override fun getDevices(): UserDevices {
        val devices = iDeviceService.getDevices()
        try {
            // Malformed JSON does not reach the caller: it is logged and an empty UserDevices is
            // returned instead.
            return Gson().fromJson(devices, UserDevices::class.java)
        } catch (e: JsonSyntaxException) {
            SkyLog.e(
                MsCoreAccountServiceImpl::class.java.simpleName,
                "getDevices error",
                e
            )
        }
        return UserDevices()
    }

    override fun bindDevice(deviceCert: String, deviceCsr: String, deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback) {
        // Only deviceInfo is serialized to JSON; the certificate and CSR strings are forwarded as
        // given.
        iDeviceService.bindDevice(deviceCert, deviceCsr, Gson().toJson(deviceInfo), iDeviceCallback)
    }

    override fun unbindDevice(deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback) {
        iDeviceService.unbindDevice(Gson().toJson(deviceInfo), iDeviceCallback)
    }

    override fun updateDevice(deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback) {
        iDeviceService.updateDevice(Gson().toJson(deviceInfo), iDeviceCallback)
    }

    override fun bindTrustCircle(deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback) {
        iDeviceService.bindTrustCircle(Gson().toJson(deviceInfo), iDeviceCallback)
    }

    override fun getAccountAvatar(): String {
        return iAccountService.getAccountAvatar()
    }

    override fun getAccountInfo(): AccountInfoResult {
        return iAccountService.getAccountInfo()
    }

    override fun verifyPwd(
        activity: Activity,
        dialogTitle: String,
        dialogMessage: String,
        callback: IPwdVerifyCallback
    ) {
        // When no one is logged in, the callback fails with -2 and no dialog is started.
        if (!isLogin()) {
            callback.onVerifyFail(ERROR_CODE_ABOUT_LOGIN, "not login")
            return
        }

        val intent = Intent("android.intent.action.SKYACCOUNT.DIALOG")
        intent.setPackage("com.solmevia.account")
        intent.putExtra("title", dialogTitle)
        intent.putExtra("message", dialogMessage)
        try {
            // The callback is handed to the account service before the dialog starts, and a
            // missing dialog activity is reported as -3.
            iAccountService.verifyPwd(dialogTitle, dialogMessage, callback)
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            callback.onVerifyFail(ERROR_CODE_ACTIVITY_NOT_FOUND, "verify password activity not found")
        }
    }

    override fun showAuth(
        context: Context,
        appId: String,
        callback: ICommonCallback,
        title: String,
        msg: String
    ) {
        // The login check runs first, so a logged-out user gets -2 even for an app that was
        // authorized before.
        if (!isLogin()) {
            callback.onFail(ERROR_CODE_ABOUT_LOGIN, "not login")
            return
        }
        // An app that is already authorized succeeds at once, without showing any UI.
        if (isAuthorized(appId)) {
            callback.onSuccess("already authed")
            return
        }
        val intent = Intent("android.intent.action.SKYACCOUNT.AUTH")
        // The component is named explicitly, so the launch does not rely on the system resolving
        // the action.
        intent.setClassName("com.solmevia.account", "com.solmevia.account.ui.AuthDialogActivity")
        intent.putExtra("appId", appId)
        intent.putExtra("title", title)
        intent.putExtra("message", msg)
        try {
            if (context !is Activity) {
                // 非 Activity 上下文启动 Activity 需要 FLAG_ACTIVITY_NEW_TASK
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The callback is registered before the activity starts, as in verifyPwd.
            iAccountService.showAuth(appId, callback)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            callback.onFail(ERROR_CODE_ACTIVITY_NOT_FOUND, "show auth activity not found")
        }
    }

    override fun login(appId: String, callback: ILoginCallback) {
        // This is the reverse of the other flows: an existing login is the failure case, reported
        // as -2.
        if (isLogin()) {
            callback.onLoginFail(ERROR_CODE_ABOUT_LOGIN, "already login")
            return
        }
        try {
            val intent = Intent("android.intent.action.SKYACCOUNT.HOMEPAGE")
            intent.setPackage("com.solmevia.account")
            // Started from MsCoreShareApi.context rather than an Activity, so a new task is
            // required.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Here the activity starts before the callback is registered, so if the launch throws,
            // iAccountService.login is never called and only the -3 failure is reported.
            MsCoreShareApi.context.startActivity(intent)
            iAccountService.login(appId, callback)
        } catch (e: ActivityNotFoundException) {
            callback.onLoginFail(ERROR_CODE_ACTIVITY_NOT_FOUND, "login activity not found")
        }
    }

    /**
     * This overload starts the homepage from the caller's activity without FLAG_ACTIVITY_NEW_TASK,
     * so the screen opens in the caller's task.
     */
    override fun login(activity: Activity, appId: String, callback: ILoginCallback) {
        if (isLogin()) {
            callback.onLoginFail(ERROR_CODE_ABOUT_LOGIN, "already login")
            return
        }
        try {
            val intent = Intent("android.intent.action.SKYACCOUNT.HOMEPAGE")
            intent.setPackage("com.solmevia.account")
            activity.startActivity(intent)
            // As in the other overload, the callback is registered only after startActivity
            // returns.
            iAccountService.login(appId, callback)
        } catch (e: ActivityNotFoundException) {
            callback.onLoginFail(ERROR_CODE_ACTIVITY_NOT_FOUND, "login activity not found")
        }
    }


}
