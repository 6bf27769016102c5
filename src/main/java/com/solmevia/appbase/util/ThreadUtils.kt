package com.solmevia.appbase.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    // Bound to the main looper so that posted work runs on the UI thread
    var HANDLER = Handler(Looper.getMainLooper())

    fun getMainHandler(): Handler?{
        return HANDLER
    }

    val isMainThread: Boolean
        get(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Runs at once on the main thread and is posted otherwise.
     */
    fun runOnUiThread(runnable: Runnable) {
        if (isMainThread) {
            runnable.run()
        } else {
            HANDLER.post(runnable)
        }
    }

    /**
     * Always posted, even from the main thread, and runs on the main thread after delayMillis.
     */
    fun runOnUiThreadDelayed(runnable: Runnable, delayMillis: Long) {
        HANDLER.postDelayed(runnable, delayMillis)
    }
}
