/*
 * Classifies the device's connection for reporting. It gives the coarse transport as "wifi",
 * "mobile", "none" or "no_network" and whether the active network is validated. Private helpers
 * derive a SIM operator code and a cellular generation label. One lazily created instance is
 * shared through sParserInstance. The public methods catch every exception, log it and return
 * their default. getNetworkName uses the reflective multi-SIM lookup only when the platform
 * reports an unknown type.
 */
package com.solmevia.skyupdate.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.solmevia.skylog.SkyLog

class NetworkParserUtils {

    private val TAG: String = NetworkParserUtils::class.java.simpleName


    companion object {
        /**
         * SYNCHRONIZED creates the instance once, even if several threads read it first. The
         * constructor is public, so other instances can still be made.
         */
        val sParserInstance: NetworkParserUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkParserUtils()
        }
    }

    private fun getCurNetworkInfo(context: Context): NetworkInfo? {
        val cm = context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // Returns null when no default network is active, and callers map that to "no_network".
        return cm.activeNetworkInfo
    }

    private fun getTelephonyManager(context: Context): TelephonyManager? {
        return context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    }

    fun getNetworkDetail(context: Context): String? {
        var type = "no_network"
        try {
            val info = getCurNetworkInfo(context)
            SkyLog.d(TAG, "network type is $info")
            // No active network returns "no_network" at once.
            if (info == null) {
                return type
            }
            val name = info.type
            // Wi-Fi and mobile get their own labels, and any other transport, for example
            // ethernet, gives "none". An exception before this point leaves "no_network".
            when (name) {
                ConnectivityManager.TYPE_WIFI -> {
                    type = "wifi"
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    type = "mobile"
                }
                else -> {
                    type = "none"
                }
            }

        } catch (e: Exception) {
            SkyLog.e(TAG, "getNetworkDetail error $e ")
        }
        return type
    }


    //检测网络是否已连通并通过验证
    fun isNetworkOnline(context: Context): Boolean {
        var isConnect = false
        try {
            val mConnectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = mConnectivityManager.activeNetwork
            val capabilities = mConnectivityManager.getNetworkCapabilities(network)
            // A connected network counts only once the system has validated it, so a network that
            // failed its connectivity check returns false. No active network gives null
            // capabilities, which also returns false.
            isConnect = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (e: Exception) {
            SkyLog.e(TAG, "isNetworkOnline error $e")
        }
        return isConnect
    }

    /**
     * Follows the same steps as getNetworkDetail and returns the same strings.
     */
    fun getNetworkType(context: Context): String? {
        var type = "no_network"
        try {
            val info = getCurNetworkInfo(context)
            SkyLog.d(TAG, "network type is $info")
            if (info == null) {
                return type
            }
            val name = info.type
            when (name) {
                ConnectivityManager.TYPE_WIFI -> {
                    type = "wifi"
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    type = "mobile"
                }
                else -> {
                    type = "none"
                }
            }

        } catch (e: Exception) {
            SkyLog.e(TAG, "getNetworkType error $e ")
        }
        return type
    }

    @SuppressLint("MissingPermission")
    private fun getOperator(context: Context): String {
        try {
            // A missing telephony service, a denied permission or a null subscriber id throws
            // here, and the catch returns an empty string.
            val tm = getTelephonyManager(context)!!
            val iMSI = tm.subscriberId
            // Checks fixed prefixes of the subscriber id against three short codes, and any other
            // prefix gives an empty string.
            if (iMSI.startsWith("46000") || iMSI.startsWith("46002")) {
                return "cm"
            } else if (iMSI.startsWith("46001")) {
                return "un"
            } else if (iMSI.startsWith("46003") || iMSI.startsWith("46011")) {
                return "net"
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "[CP_DL]DownloadReceiver.onReceive Exception:" + e.message)
        }
        return ""
    }

    @SuppressLint("WrongConstant")
    private fun getNetworkTypeOnQualcomm(context: Context): Int {
        try {
            // Reflection reads the network type of the preferred data subscription. If the class
            // or its methods are absent, the error is logged and 0 is returned, which equals
            // NETWORK_TYPE_UNKNOWN.
            val msimTelephonyManagerClass = Class.forName("android.telephony.MSimTelephonyManager")
            val phone = context.getSystemService("phone_msim")
            val subId = msimTelephonyManagerClass.getMethod(
                "getPreferredDataSubscription"
            ).invoke(phone) as Int
            return msimTelephonyManagerClass.getMethod(
                "getNetworkType", Int::class.javaPrimitiveType
            )
                .invoke(phone, subId) as Int
        } catch (e: Exception) {
            SkyLog.e(TAG, "getNetworkTypeOnQualcomm error $e")
        }
        return 0
    }


    private fun getNetworkName(networkType: Int, context: Context): String? {
        var networkType = networkType
        var networkName = "unknown"
        SkyLog.d(TAG, "getNetworkName networkType $networkType")
        // Only an unknown type triggers the reflective lookup. If that lookup also gives 0, the
        // name stays "unknown".
        if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) networkType = getNetworkTypeOnQualcomm(context)
        // These codes are grouped as "3G", the next set as "2G", LTE as "4G" and NR as "5G".
        if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
            || networkType == TelephonyManager.NETWORK_TYPE_HSUPA || networkType == TelephonyManager.NETWORK_TYPE_HSPA || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
            || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B || networkType == TelephonyManager.NETWORK_TYPE_EHRPD || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
            || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || networkType == TelephonyManager.NETWORK_TYPE_HSPAP
        ) {
            networkName = "3G"
        } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
            networkType == TelephonyManager.NETWORK_TYPE_CDMA ||  /* => TYPE_CDMA */
            networkType == TelephonyManager.NETWORK_TYPE_1xRTT ||  /* => TYPE_1xRTT */
            networkType == TelephonyManager.NETWORK_TYPE_IDEN /*=>TYPE_IDEN*/
        ) {
            networkName = "2G"
        } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            networkName = "4G"
        } else if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
            networkName = "5G"
        }
        // Any type not listed above, such as IWLAN, returns "unknown".
        return networkName
    }
}
