/*
 * Gathers device, app, process and network facts for the running Android app, mostly reaching the
 * app through AppContext.getApp() instead of a passed Context. Several getters memoize their
 * results in private fields of this singleton: device ID, version code, long version code, version
 * name and process name are read under @Synchronized, while the Android ID cache is not. The
 * device ID is also persisted through SpUtils in the "device_info" store, so getDeviceId and
 * setDeviceId share both the field and the stored "device_id_new" key. Network flags build on
 * getConnectedTypeGroup and isNetworkAvailable, and isRootProcess builds on the cached process
 * name.
 */
package com.nio.lego.lib.core.utils

import android.app.Application
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.icu.util.TimeZone
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.nio.lego.lib.core.AppContext
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.FileReader
import java.io.InputStream
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object DeviceUtils {
    private val TAG = DeviceUtils::class.java.simpleName

    /**
     * 获取当前的网络连接类型
     *
     * @return wifi, 2g, 3g, 4g, unknown
     */
    @Deprecated("Android Q以上需要权限")
    @JvmStatic
    fun getConnectedTypeGroup(): String {
        // Returns "unknown" when there is no connectivity service or no active network; otherwise
        // the legacy NetworkInfo type chooses between wifi, mobile and everything else.
        val manager =
            AppContext.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val network =
            manager?.activeNetworkInfo ?: return "unknown"
        return if (network.type == ConnectivityManager.TYPE_WIFI) {
            "wifi"
        } else if (network.type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes are bucketed by generation, e.g. NETWORK_TYPE_HSPAP maps to "3g" and
            // NETWORK_TYPE_LTE to "4g"; any subtype not listed here falls to "unknown".
            when (network.subtype) {
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_IDEN,
                TelephonyManager.NETWORK_TYPE_GPRS -> "2g"
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD -> "3g"
                TelephonyManager.NETWORK_TYPE_LTE -> "4g"
                else -> "unknown"
            }
        } else {
            "unknown"
        }
    }

    /**
     * App安装包的信息
     *
     * @param context [Context]
     * @return [PackageInfo]
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        // Flags 0 request only the basic package fields; any failure, such as a missing package,
        // is logged and turned into null, which the version getters treat as leaving their cache
        // unset.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 通过AMS来获取进程名
     */
    private fun getProcessNameByAMS(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Yields null when the service or its process list is unavailable; otherwise the current
        // pid is matched against each running process entry, and null results when none matches.
        val processes = manager?.runningAppProcesses ?: return null
        val pid = android.os.Process.myPid()
        return processes.find { it.pid == pid }?.processName
    }

    /**
     * 通过反射ActivityThread#currentProcessName来获取进程名
     */
    private fun getProcessNameByActivityThread(context: Context): String? {
        // Without the ActivityThread class from LgActivityThreadUtils there is nothing to reflect
        // on, so null is returned at once.
        val clz = LgActivityThreadUtils.getActivityThreadClz(context) ?: return null

        return try {
            // currentProcessName is invoked with a null receiver because it is called as a static
            // method; any reflection failure or a non-String result gives null.
            val method = clz.getMethod("currentProcessName")
            method.isAccessible = true
            method.invoke(null) as? String
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 从进程的cmd中来获取进程名
     */
    private fun getProcessNameByCmd(): String? {
        // The cmdline file holds NUL-separated arguments, so reading stops at the first 0 (or at
        // -1 at end of stream) and keeps only the first argument; e.g. contents
        // "com.app:push\0extra" give "com.app:push". The use block closes the reader even on the
        // early return.
        BufferedReader(FileReader("/proc/self/cmdline")).use { reader ->
            val buffer = StringBuilder()
            var charCode: Int
            while (reader.read().also { charCode = it } > 0) {
                buffer.append(charCode.toChar())
            }
            // Surrounding whitespace is trimmed, and an empty result becomes null.
            return buffer.toString().trim().run {
                takeIf { it.isNotEmpty() }
            }
        }
    }

    /**
     * get android id
     *
     * @return android id
     */
    private var androidId: String? = null
    /**
     * Only a non-empty cached value short-circuits, so a null or empty lookup of the "android_id"
     * key in Settings.System is retried on the next call.
     */
    fun getAndroidId(): String? {
        return if (!androidId.isNullOrEmpty()) {
            androidId
        } else {
            androidId = Settings.System.getString(
                AppContext.getApp().contentResolver, "android_id"
            )
            androidId
        }
    }

    /**
     * get android os version int
     *
     * @return android os version int
     */
    fun getAndroidSdk(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * get android os version string
     *
     * @return android os version string
     */
    fun getAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * get app name
     *
     * @return app name
     */
    fun getAppName(): String? {
        // Locks the same object monitor as the @Synchronized getters while resolving the label
        // resource ID from the application info; any failure, including a missing label resource,
        // is logged and yields null.
        return synchronized(this) {
            try {
                val packageManager: PackageManager =
                    AppContext.getApp().packageManager
                val packageInfo: PackageInfo =
                    packageManager.getPackageInfo(AppContext.getApp().packageName, 0)
                val labelRes: Int = packageInfo.applicationInfo.labelRes
                AppContext.getApp().resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    /**
     * get detailed network connection type
     *
     * @return network detail type info
     */
    fun getDetailedConnectedType(): String {
        val manager = AppContext.getApp().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
        val network = manager?.activeNetworkInfo
        // Prefers the subtype name over the type name when the subtype is non-empty, and returns
        // an empty string when there is no active or available network.
        return if (network != null && network.isAvailable) {
            val type = network.typeName
            val subType = network.subtypeName
            if (!TextUtils.isEmpty(subType)) {
                subType
            } else {
                type
            }
        } else {
            ""
        }
    }

    /**
     * Volatile so the unlocked reads in setDeviceId see writes made inside the synchronized
     * getDeviceId.
     */
    @Volatile
    private var deviceId: String? = null

    /**
     * get device id
     *
     * @return device id
     */
    @Synchronized
    fun getDeviceId(): String {
        // Checks the memory cache first, then the persisted "device_id_new" value; only when both
        // are empty is a new GUID from CryptoUtils generated and stored, so later calls and
        // launches reuse the same ID until setDeviceId replaces it.
        if (deviceId != null) {
            return deviceId!!
        }
        val utils =
            SpUtils(AppContext.getApp(), "device_info")
        deviceId = utils.getString("device_id_new")
        return if (!TextUtils.isEmpty(deviceId)) {
            deviceId!!
        } else {
            deviceId = CryptoUtils.generateGuid()
            utils.putString("device_id_new", deviceId)
            deviceId!!
        }
    }

    fun setDeviceId(value: String) {
        // Empty input, or any value StringUtils.isLetterDigit refuses, throws
        // IllegalArgumentException before anything is stored.
        if (TextUtils.isEmpty(value) || !StringUtils.isLetterDigit(value)) {
            throw IllegalArgumentException("Device ID is illegal, Device ID should only contains letter and digits")
        }
        // Memory and storage are written only when StringUtils.compare returns false for the new
        // and cached values.
        if (!StringUtils.compare(value, this.deviceId)) {
            this.deviceId = value
            SpUtils(AppContext.getApp(), "device_info").putString(
                "device_id_new",
                this.deviceId
            )
        }
    }

    /**
     * get language
     *
     * @return language
     */
    fun getLanguage(): String {
        // Reports the language of the first locale in the app's current configuration, e.g. "en"
        // for an English locale, and an empty string when no app is returned.
        return if (AppContext.getApp() != null) {
            AppContext.getApp().resources.configuration.locales[0].language
        } else ""
    }

    private var longVersionCode: Long? = null

    @Synchronized
    fun getLongVersionCode(): Long? {
        // A null cache means either not yet loaded or a failed package lookup, so a failure is
        // retried on later calls.
        if (longVersionCode != null) {
            return longVersionCode
        }
        val packageInfo = getPackageInfo(AppContext.getApp())
        if (packageInfo != null) {
            longVersionCode = packageInfo.longVersionCode
        }
        return longVersionCode
    }

    /**
     * get device model
     *
     * @return device model
     */
    fun getModel(): String {
        return Build.MODEL
    }

    /**
     * get app package's signature sha256 code
     *
     * @return sha256 in string format
     */
    fun getPackageSha256(): String? {
        // Reads the first signing certificate, parses its bytes as X.509 and hashes the
        // certificate's encoded form with CryptoUtils.sha256; null results when the package is not
        // found, the certificate cannot be parsed or the signature array is empty.
        try {
            val packagerInfo = AppContext.getApp()
                .packageManager
                .getPackageInfo(
                    AppContext.getApp().packageName, PackageManager.GET_SIGNATURES
                )
            val signatures = packagerInfo.signatures
            if (signatures.isNotEmpty()) {
                val signature = signatures[0]
                val bytes = signature.toByteArray()
                val inputStream: InputStream = ByteArrayInputStream(bytes)
                val certFactory =
                    CertificateFactory.getInstance("X509")
                val x509Certificate =
                    certFactory.generateCertificate(inputStream) as X509Certificate
                IoUtils.closeQuietly(inputStream)
                return CryptoUtils.sha256(x509Certificate.encoded)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取进程名
     *
     * @return 当前应用的进程名
     */
    private var processName: String? = null

    @Synchronized
    fun getProcessName(): String? {
        // Caches only a non-empty name; the lookup itself is delegated to the Context overload.
        if (!processName.isNullOrEmpty()) {
            return processName
        }
        processName = getProcessName(AppContext.getApp())
        return processName
    }

    /**
     * get android current timezone
     *
     * @return android current timezone code
     */
    fun getTimeZone(): String {
        return TimeZone.getDefault().id
    }

    private var versionName: String? = null

    /**
     * 获取当前进程名
     */
    fun getProcessName(context: Context): String? {
        // The name comes from the static platform call Application.getProcessName.
        return Application.getProcessName()
    }

    private var versionCode: Int? = null

    @Synchronized
    fun getVersionCode(): Int? {
        // As with the long version code, a null cache is reloaded through getPackageInfo on each
        // call until a lookup succeeds.
        if (versionCode != null) {
            return versionCode
        }
        val packageInfo = getPackageInfo(AppContext.getApp())
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode
        }
        return versionCode
    }

    @Synchronized
    fun getVersionName(): String? {
        // An empty version name also counts as missing here, so it is looked up again.
        if (!versionName.isNullOrEmpty()) {
            return versionName
        }
        val packageInfo = getPackageInfo(AppContext.getApp())
        if (packageInfo != null) {
            versionName = packageInfo.versionName
        }
        return versionName
    }

    /**
     * copy the text to clipboard
     *
     * @param context top level content
     * @param text    clipboard text
     */
    fun copyToClipboard(context: Context?, text: String?) {
        // A null context or empty text is ignored silently; otherwise the text replaces the
        // primary clip under the label "text".
        if (context == null || TextUtils.isEmpty(text)) {
            return
        }
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (clipboardManager != null) {
            val label = "text"
            val data = ClipData.newPlainText(label, text)
            clipboardManager.setPrimaryClip(data)
        }
    }

    @Deprecated("Android Q禁止使用剪贴板")
    fun pasteFromClipboard(context: Context?): String {
        if (context != null) {
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (clipboardManager != null) {
                val clip = clipboardManager.primaryClip
                // Only the first clip item is read; an empty clip, an item without text, or a
                // missing context or service gives an empty string.
                if (clip != null && clip.itemCount > 0) {
                    return clip.getItemAt(0).text?.toString() ?: ""
                }
            }
        }
        return ""
    }

    fun isApkInstalled(packageName: String?): Boolean {
        val packageManager: PackageManager = AppContext.getApp().packageManager
        // Scans every package returned by getInstalledPackages for an exact name match; a null
        // argument never matches, so it returns false.
        val packageInfoList = packageManager.getInstalledPackages(0)
        for (i in packageInfoList.indices) {
            val installedPackageName = packageInfoList[i].packageName
            if (installedPackageName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 判断网络类型是否2G
     */
    @Deprecated("Android Q以上需要权限")
    val isNetWork2G: Boolean
        get() = "2g" == getConnectedTypeGroup()

    /**
     * 是否是wifi网络
     */
    val isNetWorkWiFi: Boolean
        get() = "wifi" == getConnectedTypeGroup()

    /**
     * Checks network availability.
     *
     * @return `true` if the network is connected or is connecting,
     * `false` otherwise
     */
    val isNetworkAvailable: Boolean
        get() {
            return try {
                // connectivity_service
                val manager = AppContext.getApp()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                requireNotNull(manager) { return false }
                val info = manager.allNetworkInfo
                requireNotNull(info) { return false }
                // One connected or connecting network of any type is enough for true; any
                // throwable in the check is logged and treated as no network.
                for (item in info) {
                    if (item.isConnectedOrConnecting) {
                        // 已连接或者正在连接
                        return true
                    }
                }
                false
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }

    /**
     * 网络可用且不是2G网络
     */
    val isNetworkAvailableAndNot2G: Boolean
        get() = isNetworkAvailable && !isNetWork2G

    /**
     * 判断是否根进程
     */
    val isRootProcess: Boolean
        get() {
            val processName = getProcessName()
            // True only when the process name equals the package name, so a process named like
            // "pkg:remote" is not the root one.
            return processName != null && processName == AppContext.getApp().packageName
        }

    fun isNetError(throwable: Throwable?): Boolean {
        // Classifies timeouts, unknown hosts, unreachable routes and refused connections by type,
        // plus any throwable whose message contains "Failed to connect"; a null throwable gives
        // false.
        return throwable is SocketTimeoutException || throwable is UnknownHostException || throwable is NoRouteToHostException
                || throwable is ConnectException
                || throwable != null && throwable.message != null && throwable.message!!.contains("Failed to connect")
    }


    /**
     * 判断服务是否开启
     */
    fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                ?: return false
        // Only up to 20 running services from the platform are checked, each compared by its full
        // class name with serviceName.
        val runningServices = activityManager.getRunningServices(20)
        if (runningServices != null) {
            for (i in runningServices.indices) {
                val name = runningServices[i].service.className
                if (name == serviceName) {
                    return true
                }
            }
        }
        return false
    }
}
