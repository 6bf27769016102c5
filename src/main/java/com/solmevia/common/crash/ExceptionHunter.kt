/*
 * Catches uncaught exceptions, records each as a CrashInfo saved to a timestamped JSON file in the
 * app's external crash directory, and in debug mode routes to a crash screen carrying that record.
 * startHunt installs the default thread handler and runs the main looper inside a catching loop,
 * so both paths end in CrashHunter. setDebugMode flips the shared flag that CrashHunter reads at
 * crash time.
 */
package com.solmevia.common.crash

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.format.DateFormat
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.bean.CrashInfo
import com.solmevia.common.util.AppUtil
import java.io.File

object ExceptionHunter {

    private var isDebug = false

    /**
     * Bound to the main looper, so the block posted in startHunt runs on the main thread.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val crashHunter: CrashHunter by lazy {
        CrashHunter()
    }

    fun setDebugMode(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    fun startHunt(app: Application) {
        // Keep the main looper running after a crash on the main thread
        handler.post {
            // Each pass re-enters Looper.loop; when a message throws, the error goes to
            // CrashHunter and the loop starts again, so the main thread keeps handling messages.
            while (true) {
                try {
                    Looper.loop()
                } catch (e: Throwable) {
                    crashHunter.uncaughtException(Thread.currentThread(), e)
                }
            }
        }
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            crashHunter.uncaughtException(t, e)
        }
    }

    class CrashHunter: Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            CrashInfo().apply {
                threadName = t.name
                processName = Process.myProcessName()
                pid = Process.myPid()
                crashMsg = e.toString()
                stackTrace = e.stackTrace
                saveCrashInfo(this)

                if (isDebug) {
                    SkyRouter.getInstance().build("/debug/crash")
                        .withSerializable("crashThrowable", this)
                        .navigation()
                }
            }
            e.printStackTrace()
        }

    }

    private fun saveCrashInfo(crashInfo: CrashInfo) {
        try {
            val dir = File("${AppUtil.getContext().getExternalFilesDir("")?.absolutePath}${File.separator}crash")
            if (!dir.exists()) dir.mkdirs()
            // One-second resolution: two crashes within the same second get the same file name,
            // and writeText overwrites the earlier one.
            val df = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis())
            val crashFile = File(dir,"crash-$df.json")
            crashFile.writeText(crashInfo.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
