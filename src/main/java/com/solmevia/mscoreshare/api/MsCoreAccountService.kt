/*
 * Declares account operations as a contract only: login with or without UI, add/remove listener
 * pairs, login state and token queries, trust-circle device handling, authorisation and password
 * checks. Every member is marked @Keep so code shrinking leaves the names in place.
 */
package com.solmevia.mscoreshare.api

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.solmevia.accountbase.AccountInfoResult
import com.solmevia.accountbase.IAccountListener
import com.solmevia.accountbase.IAuthListener
import com.solmevia.accountbase.ICommonCallback
import com.solmevia.accountbase.ILoginCallback
import com.solmevia.accountbase.IPwdVerifyCallback
import com.solmevia.accountbase.device.DeviceInfo
import com.solmevia.accountbase.device.IDeviceCallback
import com.solmevia.accountbase.device.IDeviceListener
import com.solmevia.accountbase.device.UserDevices

interface MsCoreAccountService {
    /**
     * 打开统一登录界面
     */
    @Keep
    fun login(activity: Activity, appId: String, callback: ILoginCallback)

    /**
     * 静默登录
     */
    @Keep
    fun login(appId: String, callback: ILoginCallback)


    /**
     * Paired with removeDeviceListener below; pass the listener that was added.
     */
    @Keep
    fun addDeviceListener(deviceListener: IDeviceListener)

    @Keep
    fun removeDeviceListener(deviceListener: IDeviceListener)


    /**
     * Paired with removeAccountListener below, in the same way as the device listeners.
     */
    @Keep
    fun addAccountListener(listener: IAccountListener)

    @Keep
    fun removeAccountListener(listener: IAccountListener)

    /**
     * 是否已登录
     */
    @Keep
    fun isLogin(): Boolean

    /**
     * 查询账号信息
     */
    @Keep
    fun getAccountInfo(): AccountInfoResult

    /**
     * Token is looked up per appId, unlike getAccountId and getAccountAvatar, which take no
     * arguments.
     */
    @Keep
    fun getToken(appId: String): String

    @Keep
    fun getAccountId(): String

    @Keep
    fun getAccountAvatar(): String

    /**
     * Returns an Int for a client SDK version string; compare
     * MsCoreInitService.getMsCoreApkVersion, which also takes a package name.
     */
    @Keep
    fun getAccountApkVersion(clientSdkVersion: String): Int

    /**
     * 用户信任圈设备授权
     */
    @Keep
    fun bindTrustCircle(deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback)

    /**
     * 获取用户设备列表
     */
    @Keep
    fun getDevices(): UserDevices

    /**
     * Takes the same DeviceInfo and callback pair as bindTrustCircle and unbindDevice and returns
     * nothing, so any outcome reaches the caller through the callback.
     */
    @Keep
    fun updateDevice(deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback)

    /**
     * 解绑当前设备
     */
    @Keep
    fun unbindDevice(deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback)

    /**
     * 设备签名
     */
    @Keep
    fun getCert(deviceId: String, iDeviceCallback: IDeviceCallback)

    /**
     * 绑定终端
     */
    @Keep
    fun bindDevice(deviceCert: String, deviceCsr: String, deviceInfo: DeviceInfo, iDeviceCallback: IDeviceCallback)

    /**
     * 是否已auth
     */
    @Keep
    fun isAuthorized(appId: String): Boolean


    /**
     * 添加授权回调监听
     */
    @Keep
    fun addAuthListener(appId: String, listener: IAuthListener)

    /**
     * 移除授权回调监听
     */
    @Keep
    fun removeAuthListener(appId: String, listener: IAuthListener)

    /**
     * 打开授权界面
     */
    @Keep
    fun showAuth(context: Context, appId: String, callback: ICommonCallback, title: String = "", msg: String = "")

    /**
     * Needs an Activity rather than the plain Context that showAuth accepts, and the caller
     * supplies the dialog title and message; any result arrives through IPwdVerifyCallback.
     */
    @Keep
    fun verifyPwd(activity: Activity, dialogTitle: String, dialogMessage: String, callback: IPwdVerifyCallback)

}
