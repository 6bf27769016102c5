/*
 * Turns the end callback of a profile download into a Boolean result for a suspended coroutine,
 * after logging the app id, end cause and error.
 */
package com.solmevia.appmanager.install

import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.skylog.SkyLog
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ProfileDownloadEndListener(
    private val task: InstallTask,
    private val continuation: CancellableContinuation<Boolean>
) : (DownloadTask, EndCause, Exception?) -> Unit {
    override fun invoke(downloadTask: DownloadTask, cause: EndCause, e: Exception?) {
        SkyLog.i("Installer.AppManagerService", "${task.appId} download profile end, reason: $cause, error: $e")
        // Only COMPLETED and ALREADY_COMPLETED give true. Any other cause resumes with false, and
        // the exception is only logged, not rethrown.
        continuation.resume(cause == EndCause.COMPLETED || cause == EndCause.ALREADY_COMPLETED)
    }
}
