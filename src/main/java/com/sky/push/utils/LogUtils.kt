/*
 * Logs messages under one fixed tag, trying SkyLog first and, if that call throws anything,
 * writing the same message through android.util.Log.
 */
package com.sky.push.utils

import android.util.Log

import com.solmevia.skylog.SkyLog

object LogUtils {
    private const val TAG = "PUSH_SDK"

    fun e(message:String, vararg args:Any) {
        try {
            SkyLog.e(TAG, message, *args)
        } catch (e: Throwable) {
            // In the fallback, message is a String.format pattern whose placeholders must match
            // args.
            val msg = String.format(message, *arrayOf(*args))
            Log.e(TAG, msg)
        }
    }

    fun i(message: String, vararg args: Any) {
        try {
            SkyLog.i(TAG, message, *args)
        } catch (e: Throwable) {
            val msg = String.format(message, *arrayOf(*args))
            Log.i(TAG, msg)
        }
    }

    fun e(e: Exception) {
        try {
            SkyLog.e(TAG, e)
        } catch (e1: Throwable) {
            Log.e(TAG, "error", e)
        }
    }
}
