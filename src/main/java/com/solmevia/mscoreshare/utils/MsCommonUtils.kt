/*
 * Runs tasks on one lazily started background HandlerThread. Its handler logs and swallows any
 * Throwable a message throws, so one failing task does not stop the thread.
 */
package com.solmevia.mscoreshare.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.solmevia.skylog.SkyLog
import kotlin.LazyThreadSafetyMode

/**
 * Mscore Lib Utils Class
 */
object MsCommonUtils {
    private val handler: CatchExceptionHandle by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HandlerThread("SkyTencentLocationHandler").run {
            start()
            CatchExceptionHandle(looper)
        }
    }

    fun postBackgroundThread(task: Runnable) {
        // Compares thread names, so a task posted from the handler's own thread runs inline
        // instead of queuing behind other messages.
        if (Thread.currentThread().name == handler.looper.thread.name) {
            task.run()
        } else {
            handler.post(task)
        }
    }

    class CatchExceptionHandle(looper: Looper?) : Handler(looper!!) {
        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Throwable) {
                SkyLog.e("MsCommonUtils", e)
            }
        }
    }
}
