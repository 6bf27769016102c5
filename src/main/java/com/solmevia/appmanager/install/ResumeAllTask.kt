/*
 * Re-enqueues stored install tasks, either all of them or one priority, and leaves out those
 * already installing. Entries are sorted by ResumeAllTaskPriorityComparator. Each entry loads its
 * version row and becomes a new InstallTask unless the scope is cancelled or the app is already
 * queued.
 */
package com.solmevia.appmanager.install

import com.solmevia.appstoreapi.model.Priority
import com.solmevia.appstoreapi.model.Status
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 将所有需要执行的任务重排队
 */
private suspend fun InstallDispatcher.resumeAllTask(scope: CoroutineScope, priority: Priority?) {
    val installList = if (priority != null) metaInfoDao.queryByPriority(priority) else metaInfoDao.queryAll()
    val taskList = installList.filter { it.status != Status.INSTALLING }
    SkyLog.i("Installer.AppManagerService", "resumeAllTask: priority=$priority, count=${taskList.size}")
    taskList.sortedWith(ResumeAllTaskPriorityComparator()).forEach { meta ->
        val version = versionInfoDao.queryById(meta.appId)
        // 需要重新判断，因为在queryAll()到此处的耗时，状态可能已经改变且任务已加入队列
        if (!scope.isActive || containsInTaskQueue(meta.appId)) {
            // This only skips the current entry. Once the scope is inactive, every remaining entry
            // is skipped the same way.
            return@forEach
        }
        val task = InstallTask(meta, version)
        enqueueTask(task)
    }
}
