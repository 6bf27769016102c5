/*
 * Owns one Digraph and starts it once per process. The first init call sets up the utilities and
 * the debug flag, then passes to execute a block that builds the schedule under the digraph's lock
 * and afterwards runs a first scheduling pass. Stage tasks are started by name through
 * runStateTasks, which queues them until the graph is ready.
 */
package com.solmevia.skylaunch.core

import android.content.Context
import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicBoolean
import com.solmevia.skylaunch.utils.SkyLuanchLogger
import com.solmevia.skylaunch.utils.SkyLuanchUtils
import com.solmevia.skylog.SkyLog

@Keep
class LaunchCoreManager private constructor() {

    var isOpenDebug = false
    val TAG = "LaunchCoreManager"
    val digraph: Digraph = Digraph()

    @Keep
    private fun initTask(context: Context, digraph: Digraph) {
    }

    /**
     * Process-wide flag: only the first call to init, from any thread, runs the setup.
     */
    private val isInit = AtomicBoolean(false)

    /**
     * 启动启动任务
     */
    private fun startLaunch() {
        execute {
            SkyLog.i(
                TAG,
                "================================ startLaunch DebugOpen:" + Thread.currentThread().name
                        + " ======================="
            )
            synchronized(digraph) {
                digraph.initSchedule()
            }
            digraph.schedule()
        }
    }

    fun setLog(logger: SkyLuanchLogger.Logger) {
        SkyLuanchLogger.setLogger(logger)
    }

    fun init(context: Context) {
        if (!isInit.compareAndSet(false, true)) return
        SkyLuanchUtils.init(context)
        isOpenDebug = SkyLuanchUtils.isApkDebugable(context)
        initTask(context, digraph)
        startLaunch()
    }

    fun init(context: Context, isDebug: Boolean) {
        if (!isInit.compareAndSet(false, true)) return
        isOpenDebug = isDebug
        SkyLuanchUtils.init(context)
        initTask(context, digraph)
        startLaunch()
    }

    fun runStateTasks(taskName: String) {
        // Checking inited under the same lock that initSchedule runs in means a request is either
        // queued before the queue is drained or finds inited already true.
        synchronized(digraph) {
            if (!digraph.inited) {
                digraph.addPendingRunnable { digraph.getStageTasks(taskName)?.run() }
                return
            }
        }
        digraph.getStageTasks(taskName)?.run()
    }

    /**
     * Adds a stage task for the current process only when none has this name yet, then runs it the
     * way runStateTasks does.
     */
    fun createAndRunStateTasks(taskName: String) {
        if (digraph.getStageTasks(taskName) == null) {
            digraph.setStageTasks(
                taskName,
                StageLaunchTask(taskName, arrayOf(SkyLuanchUtils.processName))
            )
        }
        runStateTasks(taskName)
    }

    companion object {
        /**
         * One manager per process, built on first access.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LaunchCoreManager()
        }
    }
}
