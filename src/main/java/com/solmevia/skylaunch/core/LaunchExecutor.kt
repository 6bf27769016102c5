package com.solmevia.skylaunch.core

import android.os.Handler
import android.os.Looper
import com.solmevia.skylaunch.utils.debug
import java.util.concurrent.Executors

private val launchExecutor = Executors.newCachedThreadPool { Thread(it, "sky-launch") }
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Wraps block so that, when it is done, the time it waited and ran since it was handed on is
 * logged with the thread that handed it on.
 */
private fun task(block: () -> Unit): Task {
    val info = FlightTaskInfo(Thread.currentThread().name)
    return Task(Runnable(block), info.trace) {
        debug("LaunchCoreManager::Task", "from ${info.trace} done in ${System.currentTimeMillis() - info.createTime} ms")
    }
}

/**
 * Runs block on the launch threads.
 */
fun execute(block: () -> Unit) {
    launchExecutor.execute(task(block))
}

/**
 * Runs block on the main thread, after what it is doing now.
 */
fun executeInMainThread(block: () -> Unit) {
    mainHandler.post(task(block))
}
