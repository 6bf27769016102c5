/*
 * Routes each line to a native feature-aware method on Nlog, looked up once by reflection, or else
 * to android.util.Log. The native path needs both a successful lookup and one of two listed
 * brands; otherwise plain logcat is used and feature is dropped.
 */
package com.solmevia.skylog

import android.os.Build
import android.util.Log
import com.solmevia.util.Nlog
import java.lang.reflect.Method

object LogcatProxy {

    // Native feature logging entry point, or null when it cannot be resolved.
    private val nLogFeaturePrintln: Method? by lazy {
        try {
            Nlog::class.java.getMethod("println_with_feature_native", Int::class.java, Int::class.java, Int::class.java, String::class.java, String::class.java)
        } catch (t: ReflectiveOperationException) {
            null
        }

    }

    fun println(priority: Int, tag: String, msg: String, feature: Int) {
        val brand = Build.BRAND
        if (nLogFeaturePrintln != null && (brand == "NIO" || brand == "DFQ")) {
            // A null receiver makes this a static call; the arguments must match the
            // five-parameter signature resolved above.
            nLogFeaturePrintln?.invoke(null, 0, priority, feature, tag, msg)
        } else {
            Log.println(priority, tag, msg)
        }
    }

}
