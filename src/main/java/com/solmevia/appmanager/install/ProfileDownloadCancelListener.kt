/*
 * Cancellation handler for a profile download wait: it logs the cause, which may be null, and
 * calls delete(true) on the download task.
 */
package com.solmevia.appmanager.install

import com.solmevia.okdownload.DownloadTask
import com.solmevia.skylog.SkyLog

internal class ProfileDownloadCancelListener(private val profileDownloadTask: DownloadTask): (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        SkyLog.i("Installer.AppManagerService", "download profile canceled, cause by: $e")
        profileDownloadTask.delete(true)
    }
}
