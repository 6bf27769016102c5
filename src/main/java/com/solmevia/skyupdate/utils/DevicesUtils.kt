/*
 * Gathers device and app identity values for update requests. These are ids from DeviceUtil, a
 * udid from AppStoreApi, the locale, the process name, firmware and package version data.
 * getDeviceId falls back to getUDID, which in turn falls back to a fixed string, so an empty
 * deviceId still yields a non-empty result. Most methods log failures and return an empty string
 * or zero. getVersionCode also stores the code it reads in apkVersionCode.
 */
package com.solmevia.skyupdate.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager.GET_CONFIGURATIONS
import android.os.Process
import android.text.TextUtils
import com.sky.appcomutil.DeviceUtil
import com.solmevia.skylog.SkyLog
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object DevicesUtils {

    private val TAG: String = DevicesUtils::class.java.simpleName

    var resVersionCode = 0
    /**
     * Holds the last code read by getVersionCode, and a failed read leaves it unchanged.
     */
    var apkVersionCode = 123L


    /**
     * 获取AAID
     * @return
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getAAID(): String = DeviceUtil.aaid


    fun getAcceptLanguage(addCountry: Boolean): String? {
        var acceptLanguage = ""
        if (TextUtils.isEmpty(acceptLanguage)) {
            val locale = Locale.getDefault()
            val language = locale.language
            val country = locale.country
            // With addCountry set and a non-empty country the result is language-country, for
            // example "zh-CN". Otherwise only the language is returned, upper-cased with the root
            // locale, for example "ZH".
            acceptLanguage = if (addCountry && !TextUtils.isEmpty(country)) {
                StringBuilder(language).append('-').append(country).toString()
            } else {
                language.uppercase(Locale.ROOT)
            }
        }
        return acceptLanguage
    }

    /**
     * 获取当前进程名
     */
    fun getAppProcessName(context: Context?): String? {
        try {
            //1）通过Context的getSystemService获取ActivityManager
            // 2）通过ActivityManager获得正在运行的进程列表
            // 3）通过runningAppProcessInfo 获取进程描述信息
            // 4）通过pid找到当前进程并返回进程名
            val processID = Process.myPid()
            // A null context or a null process list throws, and the catch logs it and returns an
            // empty string.
            var manager =
                context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (appProcess in manager.runningAppProcesses) {
                // Matches this process's pid, and no match returns an empty string.
                if (appProcess.pid == processID) return appProcess.processName
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "getAppProcessName error ", e)
        }
        return ""
    }

    /**
     * 获取设备的deviceId,用于标识设备的唯一标识
     * @return
     */
    fun getDeviceId(): String {
        // 尝试通过deviceId获取deviceId
        val deviceId = DeviceUtil.deviceId
        // 如果获取不到则使用与AppStore一致的形式
        return if (TextUtils.isEmpty(deviceId)) getUDID() else deviceId

    }

    /**
     * 获取系统固件版本
     */
    fun getFirmwareVersion(): String {
        return DeviceUtil.getSolmeViaVersion()
    }

    /**
     * 获取Mac地址
     * @return
     */
    val macAddress: String?
        get() = DeviceUtil.macAddress

    /**
     * 获取OAID
     * @return
     */
    fun getOAID(): String = DeviceUtil.oaid

    /**
     * 是否支持差分包
     * @return
     */
    val supportDiff: String
        get() = "";

    /**
     * 时间戳（毫秒）
     * @return
     */
    val timestamp: Long
        get() {
            return System.currentTimeMillis()
        }

    /**
     * 通过AppStore获取udid，获取不到时使用默认值
     * @return
     */
    fun getUDID(): String {

        // 尝试通过库获取udid
        var udid = AppStoreApi.deviceIdForApi

        val mock: String = "2b0a61bb4a0af5e436cfb592f476268bc9ff5b2b67e013690bc7faa05d165004"
        // Both null and empty store answers select the fixed value, so the !! below cannot fail.
        udid = if (TextUtils.isEmpty(udid)) mock else udid
        return udid!!
    }

    val uid: String
        /**
         * UID
         * @return
         */
        get() = ""

    /**
     * 获取VAID
     * @return
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getVAID(): String = DeviceUtil.vaid

    /**
     * 获取APk版本号
     */
    fun getVersionCode(context: Context, pkgName: String): Long {
        try {
            // longVersionCode combines the major and base version codes. An unknown package throws
            // NameNotFoundException, which is logged and returns 0.
            var info = context.packageManager.getPackageInfo(pkgName, GET_CONFIGURATIONS)
            apkVersionCode = info.longVersionCode
            return apkVersionCode
        } catch (e: Exception) {
            SkyLog.e(TAG, "getVersionCode error ", e)
        }
        return 0L
    }

    /**
     * 获取APk版本名
     */
    fun getVersionName(context: Context, pkgName: String): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(pkgName, GET_CONFIGURATIONS)
            // A missing package or a null versionName ends in the catch, and the result is an
            // empty string.
            return packageInfo.versionName
        } catch (e: Exception) {
            SkyLog.e(TAG, "getVersionCode error ", e)
        }
        return ""
    }
}
