/*
 * An async task with no dependencies or runnable. Its run marks it DONE at once and triggers
 * scheduling, skipping RUNNING and any executor.
 */
package com.solmevia.skylaunch.core

import androidx.annotation.CallSuper
import com.solmevia.skylaunch.utils.SkyLuanchUtils
import com.solmevia.skylaunch.utils.debug

/// 此类任务状态只能通过内部执行完毕
class StageLaunchTask(
    taskName: String,
    processName: Array<String> = arrayOf(SkyLuanchUtils.processName)
) : LaunchTask(true, taskName, null, null, processName) {

    @CallSuper
    override fun run() {
        // After the first call, later calls do nothing.
        if (getState() != DONE) {
            debug("LaunchCoreManager::StageLaunchTask", "Stage Task $taskName done")
            markDone()
            LaunchCoreManager.instance.digraph.schedule()
        }
    }
}
