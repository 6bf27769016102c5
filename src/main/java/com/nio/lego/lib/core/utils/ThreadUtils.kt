package com.nio.lego.lib.core.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * One background pool for the library's HTTP and file work, and a hand-off to the main thread.
 */
class ThreadUtils private constructor() {
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    private val executor = ThreadPoolExecutor(
        cpuCount + 1, cpuCount * 2 + 1, 30, TimeUnit.SECONDS, LinkedBlockingQueue()
    ).apply { allowCoreThreadTimeOut(true) }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getExecutor(): ThreadPoolExecutor = executor

    fun execute(runnable: Runnable) = executor.execute(runnable)

    fun executeMain(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    /** Drops runnable if it still waits in the pool's queue. */
    fun cancelRunnable(runnable: Runnable) {
        executor.remove(runnable)
    }

    companion object {
        private val instance by lazy { ThreadUtils() }

        fun get(): ThreadUtils = instance
    }
}
