/*
 * Pauses tasks that are downloading, either within one priority or, when priority is null, across
 * all priorities.
 */
package com.solmevia.appmanager.install

import com.solmevia.appstoreapi.model.Priority
import com.solmevia.skylog.SkyLog

// priority : null 表示暂停所有的
private suspend fun pauseAllTaskByPriority(
    priority: Priority?,
    dispatcher: InstallDispatcher
) {
    // Queries by priority when one is given, else all records, then keeps only those whose status
    // the dispatcher counts as downloading.
    val items = (priority
        ?.let { dispatcher.metaInfoDao.queryByPriority(it) }
        ?: dispatcher.metaInfoDao.queryAll())
        .filter { dispatcher.downloadingStatus(it.status) }
    SkyLog.i("Installer.AppManagerService", "pauseAllTask: priority=$priority, count=${items.size}")
    // 按优先级从低到高依次暂停
    items.sortedBy { it.priority.value }
        .forEach { dispatcher.pauseTask(it.appId) }
}
