/*
 * Models one startup task that holds dependency names, an optional runnable and a state moving
 * from NONE through RUNNING to DONE. run claims the task once, then passes excuteRun to execute or
 * executeInMainThread, depending on async. excuteRun times and logs the runnable and marks the
 * task DONE even if the runnable threw. It then asks the LaunchCoreManager digraph to schedule
 * again.
 */
package com.solmevia.skylaunch.core

import android.os.SystemClock
import com.solmevia.skylaunch.utils.SkyLuanchUtils
import com.solmevia.skylaunch.utils.debug
import com.solmevia.skylaunch.utils.error

const val NONE: Int = 0
const val RUNNING: Int = 1
const val DONE: Int = 2

open class LaunchTask constructor(
    private val async: Boolean, val taskName: String,
    private val dependsOn: Array<String>?,
    private val runnable: Runnable?,
    val processName: Array<String>
) {

    /**
     * Holds the trimmed names from dependsOn with blanks dropped; the set removes duplicates, so
     * [" a", "a", ""] gives {"a"}.
     */
    val dependencies = HashSet<String>()
    /**
     * Volatile so that the unlocked state checks in run see writes made from other threads.
     */
    @Volatile
    private var state: Int = NONE

    constructor(
        async: Boolean, taskName: String,
        dependsOn: Array<String>?,
        runnable: Runnable?
    ) : this(async, taskName, dependsOn, runnable, arrayOf(SkyLuanchUtils.packageName))

    init {
        dependsOn?.forEach { key -> if(key.isNotBlank()) dependencies.add(key.trim()) }
        //存在依赖task=自身的异常
        if (dependencies.contains(taskName)) {
            throw IllegalArgumentException("LaunchCoreManager::LaunchTask::The task cannot depend on himself : $taskName")
        }
    }

    fun excuteRun(logMsg: String) {
        try {
            val start = SystemClock.uptimeMillis()
            runnable?.run()
            val costTime = SystemClock.uptimeMillis() - start
            debug("LaunchCoreManager::LaunchTaskCost", mapOf("costTime" to "$costTime", "logMsg" to logMsg).toString())
        } catch (e: java.lang.Exception) {
            error("LaunchCoreManager::LaunchTaskError", logMsg, e)
        }
        // Also reached after a caught exception, so a task whose runnable throws still ends DONE.
        markDone()
        LaunchCoreManager.instance.digraph.schedule()
    }


    fun getState(): Int {
        return state
    }

    fun markDone() {
        state = DONE
    }

    internal fun isDone(): Boolean = state == DONE

    internal fun isNone(): Boolean = state == NONE

    internal fun isRunning(): Boolean = state == RUNNING
    /**
     * 执行任务的逻辑
     */

    internal open fun run() {
        // The outer check skips the lock once the task has started; the inner check under the lock
        // lets only one caller move NONE to RUNNING.
        if (isNone()) {
            synchronized(this) {
                if (isNone()) {
                    state = RUNNING
                    val msg = "LaunchTask " + taskName +
                            " on " + (if (async) "Async" else "Main") +
                            "Thread in Process " + SkyLuanchUtils.processName +
                            if (runnable is LaunchTaskRunnable) " Exec ${runnable.log()}" else "."
                    debug("LaunchTask", msg)
                    if (async) {
                        execute { excuteRun(msg) }
                    } else {
                        executeInMainThread { excuteRun(msg) }
                    }
                }
            }
        }
    }

}
