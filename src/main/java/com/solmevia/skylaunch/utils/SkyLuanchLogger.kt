package com.solmevia.skylaunch.utils

import com.solmevia.skylaunch.core.LaunchCoreManager
import com.solmevia.skylog.SkyLog

/**
 * Where the launch framework logs: the logger that LaunchCoreManager.setLog gave, else SkyLog.
 */
object SkyLuanchLogger {
    interface Logger {
        fun debug(tag: String, msg: String)

        fun error(tag: String, msg: String, e: Throwable?)
    }

    @Volatile
    private var logger: Logger? = null

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    internal fun debug(tag: String, msg: String) {
        logger?.debug(tag, msg) ?: SkyLog.d(tag, msg as Any?)
    }

    internal fun error(tag: String, msg: String, e: Throwable?) {
        logger?.error(tag, msg, e) ?: SkyLog.e(tag, e, msg)
    }
}

/**
 * Debug lines are written only while the launch manager's debug is open.
 */
fun debug(tag: String, msg: String) {
    if (LaunchCoreManager.instance.isOpenDebug) SkyLuanchLogger.debug(tag, msg)
}

fun error(tag: String, msg: String, e: Throwable?) {
    SkyLuanchLogger.error(tag, msg, e)
}
