/*
 * Turns each log call into JSON records and queues them on the shared EkkoWriter. A message is cut
 * into chunks of up to 81,920 characters, and each chunk becomes one record carrying time, level,
 * tag, device, app, process, thread, a running counter and any common parameters from the
 * callback. A throwable becomes one more record whose message is its full stack trace.
 */
package com.nio.lego.lib.bocote.printer

import android.util.Log
import com.nio.lego.lib.bocote.CommonParamCallback
import com.nio.lego.lib.bocote.internal.BocUtils
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.utils.DeviceUtils
import com.nio.lego.lib.core.utils.JsonUtils
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Properties
import java.util.TimeZone

open class EkkoPrinter : BasePrinter {
    private var commonParamCallback: CommonParamCallback? = null
    /**
     * Formats in the GMT+8 zone, which is what the fixed "+08:00" suffix in the pattern states.
     */
    private fun buildIso8061Time(timeStamp: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+08:00'", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+8")
        return sdf.format(timeStamp)
    }

    /**
     * Locked so records built on different threads take counter values one at a time.
     */
    @Synchronized
    private fun buildLogJsonString(
        priority: Int,
        tag: String, msg: String
    ): String {
        val properties = Properties()
        properties["logtime"] = buildIso8061Time(System.currentTimeMillis())
        properties["level"] = getLogLevelString(priority)
        properties["tag"] = tag
        properties["msg"] = msg
        properties["device_id"] = DeviceUtils.getDeviceId()
        properties["app_id"] = AppContext.getAppId()
        properties["processName"] = DeviceUtils.getProcessName()
        properties["threadName"] = Thread.currentThread().name
        properties["counter"] = EkkoWriter.get().counter
        // Common parameters are added last, so a key with the same name replaces the built-in
        // value.
        commonParamCallback?.getCommonParams()?.let { properties.putAll(it) }
        return JsonUtils.toJson(properties)
    }

    /**
     * Any priority not listed is reported as INFO.
     */
    private fun getLogLevelString(level: Int): String {
        return when (level) {
            Log.DEBUG -> {
                "DEBUG"
            }

            Log.ERROR -> {
                "ERROR"
            }

            Log.WARN -> {
                "WARN"
            }

            Log.VERBOSE -> {
                "VERBOSE"
            }

            Log.INFO -> {
                "INFO"
            }

            Log.ASSERT -> {
                "ASSERT"
            }

            else -> {
                "INFO"
            }
        }
    }

    @Suppress("ConstantConditionIf")
    override fun println(
        priority: Int,
        tag: String,
        message: String?,
        throwable: Throwable?
    ) {
        if (message != null) {
            var i = 0
            while (i < message.length) {
                // A 200,000-character message gives chunks of 81,920, 81,920 and 36,160, so three
                // records; an empty message gives none.
                val endIndex = if (i + BLOCK_SIZE > message.length) message.length else i + BLOCK_SIZE
                val newMessage = message.substring(i, endIndex)
                val printMessage = buildLogJsonString(priority, tag, newMessage)
                EkkoWriter.get().enqueueString(printMessage)
                i += BLOCK_SIZE
            }
        }
        if (throwable != null) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            // The tag is a short MD5 of the trace text, so identical traces share a tag.
            val printMessage = buildLogJsonString(priority, BocUtils.getShortMd5("$sw"), "$sw")
            EkkoWriter.get().enqueueString(printMessage)
        }
    }

    /**
     * With this constructor no callback is set, so only the built-in fields are sent.
     */
    internal constructor()
    constructor(callback: CommonParamCallback?) {
        commonParamCallback = callback
    }

    companion object {
        private const val BLOCK_SIZE = 80 * 1024
    }
}
