/*
 * Deletes an app's meta and version records; when task is null it first deletes the saved download
 * task and APK file.
 */
package com.solmevia.appmanager.install

internal suspend fun cancelTaskData(task: InstallTask?, dispatcher: InstallDispatcher, appId: String) {
    if (task == null) {
        dispatcher.versionInfoDao.queryById(appId)?.let { info ->
            info.apkDownloadTask?.delete(true)
            info.apkFile?.delete()
        }
    }
    dispatcher.metaInfoDao.delete(appId)
    dispatcher.versionInfoDao.delete(appId)
}
