/*
 * Records one download progress update: it logs it, sets the byte count on the task's version
 * info, notifies callbacks, then persists the count.
 */
package com.solmevia.appmanager.install

import com.solmevia.skylog.SkyLog

internal suspend fun saveDownloadProgress(
    task: InstallTask,
    downloadBytes: Long,
    totalBytes: Long,
    dispatcher: InstallDispatcher
) {
    SkyLog.v("Installer.AppManagerService", "${task.appId} download progress: currState=${task.metaInfo.status}, $downloadBytes, $totalBytes")
    task.nonnullVersionInfo.apkDownloadBytes = downloadBytes
    CallbackManager.handleInstallProgress(task.appId, downloadBytes, totalBytes)
    // Only the downloaded bytes are saved here; totalBytes goes to callbacks and the log only.
    dispatcher.versionInfoDao.updateDownloadBytes(task.appId, downloadBytes)
}
