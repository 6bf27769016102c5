/*
 * Fetches the app's base info and writes its report info and version info to both the task and the
 * database.
 */
package com.solmevia.appmanager.install

import com.solmevia.appmanager.api.GetAppBaseInfoRequest
import com.solmevia.appmanager.toVersionInfo

internal suspend fun prepareInstallInfo(dispatcher: InstallDispatcher, task: InstallTask) {
    val request = GetAppBaseInfoRequest(task.appId)
    val response = dispatcher.appApi.getAppBaseInfo(request)
    // With no data it returns early, leaving the task and downloadUrlInvalid unchanged.
    val appBaseInfo = response.data ?: return
    appBaseInfo.channelReportInfo?.let {
        task.metaInfo.reportInfo = it
        dispatcher.metaInfoDao.updateReportParams(task.appId, it)
    }
    appBaseInfo.toVersionInfo(true).apply {
        task.versionInfo = this
        dispatcher.versionInfoDao.insertOrReplace(this)
    }
    // Reached only after new version info was stored.
    task.downloadUrlInvalid = false
}
