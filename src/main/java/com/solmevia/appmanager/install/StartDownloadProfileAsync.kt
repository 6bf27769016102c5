/*
 * Makes sure a task has profile download info, then starts the profile download and suspends until
 * it ends. If no URL is stored, profile info is fetched on the IO dispatcher. Its URL and hash
 * fields are then written to the version row and persisted, even when the fetch returned null. The
 * result is true only for a completed download.
 */
package com.solmevia.appmanager.install

import com.solmevia.kotlin.start2
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

private suspend fun InstallDispatcher.startDownloadProfileAsync(task: InstallTask): Boolean {
    val profileUrl = task.nonnullVersionInfo.profileDownloadUrl
    if (profileUrl.isNullOrEmpty()) {
        SkyLog.i("Installer.AppManagerService", "${task.appId} start load profile info")
        val profileInfo = withContext(Dispatchers.IO) { fetchProfileInfo(task) }
        task.nonnullVersionInfo.apply {
            profileDownloadUrl = profileInfo?.fileUrl
            profileFileHashType = profileInfo?.hashType
            profileFileHashValue = profileInfo?.hashValue
            versionInfoDao.update(this)
        }
    }
    val profileDownloadTask = task.nonnullVersionInfo.profileDownloadTask
    // With no download task there is nothing to wait for, so the method returns false without
    // suspending.
    if (profileDownloadTask == null) {
        SkyLog.i("Installer.AppManagerService", "${task.appId} download profile ignore, null download url")
        return false
    }

    SkyLog.i("Installer.AppManagerService", "${task.appId} download profile start")
    return suspendCancellableCoroutine { continuation ->
        profileDownloadTask.start2(
            endListener = ProfileDownloadEndListener(task, continuation)
        )
        // Cancelling the waiting coroutine runs ProfileDownloadCancelListener, which deletes this
        // download task.
        continuation.invokeOnCancellation(ProfileDownloadCancelListener(profileDownloadTask))
    }
}
