/*
 * Static facade that forwards each logging call unchanged to SkyLog. JvmStatic lets Java callers
 * reach the methods without INSTANCE. Apart from plain forwarding, its only logic is in
 * addLogAdapter, which wraps an ILogEnable in a SkyLogAdapter before registering it.
 * clearLogAdapters is passed straight through to SkyLog.
 */
package com.solmevia.common.basesdk.log

import android.content.Context
import com.solmevia.skylog.Printer
import com.solmevia.skylog.SkyLog
import com.solmevia.skylog.SkyLogAdapter

object LogAdapter {
    /**
     * These priority values use the same numbers as the android.util.Log levels and are meant to
     * be passed as the priority argument to log().
     */
    const val DEBUG = 3

    const val ERROR = 6

    const val INFO = 4

    const val VERBOSE = 2

    const val WARN = 5

    @JvmStatic
    fun init(_context: Context) = SkyLog.init(_context)

    @JvmStatic
    fun printer(printer: Printer) = SkyLog.printer(printer)

    @JvmStatic
    fun e(tag: String, throwable: Throwable) = SkyLog.e(tag, throwable)

    @JvmStatic
    fun e(tag: String, throwable: Throwable?, message: String, vararg args: Any) = SkyLog.e(tag, throwable, message, *args)

    @JvmStatic
    fun e(tag: String, message: String, vararg args: Any) = SkyLog.e(tag, message, *args)

    @JvmStatic
    fun w(tag: String, message: String, vararg args: Any) = SkyLog.w(tag, message, *args)

    @JvmStatic
    fun i(tag: String, message: String, vararg args: Any) = SkyLog.i(tag, message, *args)

    @JvmStatic
    fun i(tag: String, vararg args: Any) = SkyLog.i(tag, *args)

    @JvmStatic
    fun d(tag: String, message: String, vararg args: Any) = SkyLog.d(tag, message, *args)

    @JvmStatic
    fun dPrintPrivacy(tag: String, message: String, privacyInfo: String) = SkyLog.dPrintPrivacy(tag, message, privacyInfo)

    @JvmStatic
    fun iPrintPrivacy(tag: String, message: String, privacyInfo: String) = SkyLog.iPrintPrivacy(tag, message, privacyInfo)

    /**
     * Accepts any object, including null, rather than a format string and arguments.
     */
    @JvmStatic
    fun d(tag: String, obj: Any?) = SkyLog.d(tag, obj)

    @JvmStatic
    fun v(tag: String, message: String, vararg args: Any) = SkyLog.v(tag, message, *args)

    @JvmStatic
    fun xml(tag: String, xml: String) = SkyLog.xml(tag, xml)

    @JvmStatic
    fun json(tag: String, json: String) = SkyLog.json(tag, json)

    /**
     * Tag, message and throwable may all be null here; priority should be one of the constants
     * above.
     */
    @JvmStatic
    fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) = SkyLog.log(priority, tag, message, throwable)

    /**
     * Creates a new adapter object on each call. The adapter ignores priority and tag and asks
     * logEnable again every time it is checked.
     */
    @JvmStatic
    fun addLogAdapter(logEnable: ILogEnable?) = SkyLog.addLogAdapter(object : SkyLogAdapter() {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            // A null logEnable makes the adapter accept every log. An ILogEnable that returns
            // false makes it reject every log.
            return logEnable?.isLoggable() ?: true
        }

    })

    @JvmStatic
    fun clearLogAdapters() = SkyLog.clearLogAdapters()
}
