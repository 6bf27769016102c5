/*
 * Bridges a download end callback into a suspended coroutine: when the download ends, the waiting
 * coroutine resumes with the end cause and any exception.
 */
package com.solmevia.appmanager.install

import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.okdownload.core.listener.assist.Listener1Assist
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class DownloadApkEndListener(private val continuation: CancellableContinuation<Pair<EndCause, Exception?>>) : (DownloadTask, EndCause, Exception?, Listener1Assist.Listener1Model) -> Unit {
    override fun invoke(
        task: DownloadTask,
        cause: EndCause,
        e: Exception?,
        model: Listener1Assist.Listener1Model
    ) {
        // The task and model arguments are ignored. A second resume of the same continuation would
        // throw, so each listener must see only one end callback.
        continuation.resume(cause to e)
    }
}
