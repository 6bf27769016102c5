/*
 * Fans crash reports out to reporters registered once through init. init installs a process-wide
 * uncaught-exception handler that lets every reporter handle the crash in order, then passes it to
 * the handler that was installed before; only after installing it does init initialize each
 * reporter. postException forwards caught throwables to the same reporters and does nothing before
 * init. The single instance is created lazily through a holder object.
 */
package com.nio.lego.lib.bocote

import android.util.Log
import com.nio.lego.lib.bocote.crashreporter.BaseCrashReporter
import java.util.concurrent.atomic.AtomicBoolean

class LgCrashReport private constructor() {
    private val isInitialized = AtomicBoolean()
    private val reporterList: MutableList<BaseCrashReporter> = mutableListOf()

    fun init(vararg reporters: BaseCrashReporter) {
        // compareAndSet lets only the first call register reporters and install the handler; later
        // calls, even with other reporters, are ignored.
        if (isInitialized.compareAndSet(false, true)) {
            reporterList.addAll(reporters.asList())
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                reporterList.forEach { reporter ->
                    Log.w(
                        BocConfig.MOD,
                        "${reporter.javaClass.simpleName} is handling uncaught exception : ${e.message}"
                    )
                    reporter.handleUncaughtException(t, e)
                }

                Log.w(
                    BocConfig.MOD,
                    "Android default handler is handling uncaught exception"
                )
                defaultUncaughtExceptionHandler?.uncaughtException(t, e)
            }

            reporterList.forEach { reporter ->
                reporter.init()
            }
        }
    }

    fun postException(e: Throwable) {
        if (isInitialized.get()) {
            reporterList.forEach { reporter ->
                if (BocConfig.isDebug) {
                    Log.w(
                        BocConfig.MOD,
                        "${reporter.javaClass.simpleName} is posting caught exception ： ${e.message}"
                    )
                }

                reporter.postException(e)
            }
        }
    }

    companion object {
        fun get() = BocCrashReportHolder.instance
    }

    object BocCrashReportHolder {
        val instance = LgCrashReport()
    }
}
