/*
 * Reads device facts on demand: ids from UnifyDeviceIdStub through reflection, screen sizes, build
 * values, network addresses, the device name and whether an su binary exists. Each property is
 * recomputed on every read. The exceptions are the stub class and its instance, which are resolved
 * once and shared by deviceId, aaid, oaid and vaid. Most failures fall back to "", -1, null or a
 * fixed MAC string instead of throwing.
 */
package com.sky.appcomutil

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager
import android.security.skyui.unifydeviceid.UnifyDeviceIdStub
import java.io.File
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale

@SuppressLint("PrivateApi")
object DeviceUtil {
    /**
     * Resolved once. If the class is missing at runtime, the catches turn this into null, and
     * every id getter then falls back to "".
     */
    private val unifyDeviceIdStubClass by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        try {
            UnifyDeviceIdStub::class.java
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: NoClassDefFoundError) {
            null
        }
    }

    /**
     * Calls the static getImpl, so invoke gets a null receiver. The result is the receiver for all
     * id lookups, and it is null when the class or method is missing.
     */
    private val unifyDeviceIdStubImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ReflectUtils.getMethod(unifyDeviceIdStubClass ?: return@lazy null, "getImpl")
            ?.invoke(null)
    }

    val deviceId: String
        get() {
            // udid is reset to null when the stub class is unavailable
            val id = unifyDeviceIdStubClass?.let { stubClass ->
                ReflectUtils.getMethod(stubClass, "getUdid", Context::class.java)
                    ?.invoke(unifyDeviceIdStubImpl, Utils.app) as? String ?: ""
            }
            // Every read overwrites udid. It becomes "" when the class exists but getUdid is
            // missing or returns a non-String.
            @Suppress("DEPRECATION")
            udid = id
            return id ?: ""
        }

    /**
     * Only deviceId assigns this, so it stays null until deviceId has been read once.
     */
    @Suppress("DEPRECATION")
    @Deprecated("this value may be not correct ,instead of getDeviceId()")
    var udid: String? = null

    val sdkVersionCode: Int get() = Build.VERSION.SDK_INT

    val androidVersion: String get() = Build.VERSION.RELEASE

    /**
     * `return ""` inside the elvis leaves the getter at once when the stub class is missing.
     * Because `as?` binds tighter than `?:`, any missing method or non-String result also gives
     * "".
     */
    val aaid: String get() { return (ReflectUtils.getMethod(unifyDeviceIdStubClass ?: return "", "getAaid", Context::class.java)
        ?.invoke(unifyDeviceIdStubImpl, Utils.app) as? String ?: "") }

    val oaid: String get() { return (ReflectUtils.getMethod(unifyDeviceIdStubClass ?: return "", "getOaid", Context::class.java)
        ?.invoke(unifyDeviceIdStubImpl, Utils.app) as? String ?: "") }

    val vaid: String get() { return (ReflectUtils.getMethod(unifyDeviceIdStubClass ?: return "", "getVaid", Context::class.java)
        ?.invoke(unifyDeviceIdStubImpl, Utils.app) as? String ?: "") }

    /**
     * getRealSize reports the full display, including system decorations. The result is -1 when
     * WINDOW_SERVICE is not a WindowManager.
     */
    val screenWidth: Int
        @Suppress("DEPRECATION") get() = ((Utils.app.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.run {
            Point().run {
                defaultDisplay.getRealSize(this)
                x
            }
        } ?: -1)

    val screenHeight: Int
        @Suppress("DEPRECATION") get() = ((Utils.app.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.run {
            Point().run {
                defaultDisplay.getRealSize(this)
                y
            }
        } ?: -1)

    /**
     * getSize excludes areas such as the navigation bar, so this can be smaller than screenWidth.
     */
    val appScreenWidth: Int
        get() = ((Utils.app.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.run {
            Point().run {
                defaultDisplay.getSize(this)
                x
            }
        } ?: -1)

    val appScreenHeight: Int
        get() = ((Utils.app.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.run {
            Point().run {
                defaultDisplay.getSize(this)
                y
            }
        } ?: -1)

    /**
     * getProperty returns null when the result is not a String, hence the extra `?: ""`.
     */
    fun getSolmeViaVersion(): String = getProperty("ro.build.solmevia_version", "") ?: ""

    /**
     * Comes from the system Resources, not from the app's own configuration.
     */
    val screenDensity: Float get() = Resources.getSystem().displayMetrics.density

    val screenDensityDpi: Int get() = Resources.getSystem().displayMetrics.densityDpi

    val manufacturer: String? get() = Build.MANUFACTURER

    val romVersion: String get() = Build.DISPLAY

    /**
     * Picks the first up interface, in enumeration order, that has a non-loopback address without
     * ':', which rules out IPv6 text forms. A SocketException gives null.
     */
    val ipAddress: InetAddress?
        get() = try {
            NetworkInterface.getNetworkInterfaces().asSequence().filter { network ->
                network.isUp
            }.mapNotNull { network ->
                network.inetAddresses.asSequence().find { address ->
                    !address.isLoopbackAddress && address.hostAddress.indexOf(':') < 0
                }
            }.firstOrNull()
        } catch (e: SocketException) {
            e.printStackTrace()
            null
        }

    /**
     * Uses the hardware address of the interface that owns ipAddress.
     */
    val macAddress: String?
        get() {
            try {
                ipAddress
                    ?.run {
                        NetworkInterface.getByInetAddress(this)
                            ?.hardwareAddress
                            ?.run {
                                if (isNotEmpty()) {
                                    val buf = StringBuilder()
                                    for (b in this) {
                                        // Writes each byte as two lowercase hex digits plus ':'.
                                        // For example, bytes 0x0A, 0xFF give "0a:ff:".
                                        buf.append(String.format("%02x:", b))
                                    }
                                    // Drops the trailing colon ("0a:ff:" becomes "0a:ff"). This
                                    // non-local return leaves the getter.
                                    return buf.substring(0, buf.length - 1)
                                }
                            }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returned when there is no address, no matching interface, an empty or null hardware
            // address, or an exception.
            return "02:00:00:00:00:00"
        }

    val deviceName: String
        get() = if (Settings.Global.getInt(Utils.app.contentResolver, "key_user_modified_device_name", 0) == 1) {
            Settings.Global.getString(Utils.app.contentResolver, "device_name")
        } else {
            Build.MODEL
        }

    val isDeviceRooted: Boolean
        get() {
            val pathArray = arrayOf(
                    "/system/bin/",
                    "/system/xbin/",
                    "/sbin/",
                    "/system/sd/xbin/",
                    "/system/bin/failsafe/",
                    "/data/local/xbin/",
                    "/data/local/bin/",
                    "/data/local/",
                    "/system/sbin/",
                    "/usr/bin/",
                    "/vendor/bin/"
                                    )
            // Each path ends in '/', so the concatenation forms names such as "/system/bin/su".
            // The first one that exists returns true.
            pathArray.forEach { value ->
                if (File(value + "su").exists()) {
                    return true
                }
            }
            return false
        }

    /**
     * Returns the lowercased Build.BRAND, or UNKNOWN when the brand is empty or reading it throws.
     */
    private fun getBrand(): String {
        try {
            val brand = Build.BRAND
            if (!TextUtils.isEmpty(brand)) {
                return brand.lowercase(Locale.getDefault())
            }
        } catch (ignore: Throwable) {
        }
        return UNKNOWN
    }

    /**
     * Calls SystemProperties.get(key, defaultValue) through reflection. Any exception leaves
     * defaultValue, and a non-String result gives null.
     */
    private fun getProperty(key: String, defaultValue: String): String? {
        var value: String? = defaultValue
        try {
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getMethod("get", String::class.java, String::class.java)
            // get is static, so the receiver passed here is ignored.
            value = method.invoke(spClz, key, defaultValue) as? String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }
}

/**
 * File-private fallback used by getBrand.
 */
private const val UNKNOWN = "unknown"
