package com.solmevia.kotlin

import com.solmevia.okdownload.DownloadListener
import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.OkDownload
import com.solmevia.okdownload.core.breakpoint.BreakpointInfo
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.okdownload.core.cause.ResumeFailedCause
import com.solmevia.okdownload.core.listener.assist.Listener1Assist

/**
 * Enqueues the task with a listener made of these callbacks; progress gets the bytes of the whole
 * file so far and its length, retry tells why the download starts from the beginning, connected
 * gives the blocks, offset and length once the breakpoint is known.
 */
fun DownloadTask.start1(
    taskStart: ((task: DownloadTask) -> Unit)?,
    retry: ((task: DownloadTask, cause: ResumeFailedCause) -> Unit)?,
    connected: ((task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) -> Unit)?,
    progress: (task: DownloadTask, currentOffset: Long, totalLength: Long) -> Unit,
    taskEnd: (task: DownloadTask, cause: EndCause, realCause: Exception?) -> Unit
) {
    val model = Listener1Assist.Listener1Model()
    listener = object : DownloadListener {
        override fun taskStart(task: DownloadTask) {
            taskStart?.invoke(task)
        }

        override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            retry?.invoke(task, cause)
            downloadFromBreakpoint(task, info)
        }

        override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
            model.currentOffset = info.totalOffset
            model.totalLength = info.totalLength
            connected?.invoke(task, info.blockCount, model.currentOffset, model.totalLength)
        }

        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            model.currentOffset += increaseBytes
            progress(task, model.currentOffset, model.totalLength)
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
            taskEnd.invoke(task, cause, realCause)
        }
    }
    OkDownload.with().downloadDispatcher().enqueue(this)
}

/**
 * Enqueues the task and tells only its end.
 */
fun DownloadTask.start2(endListener: (task: DownloadTask, cause: EndCause, realCause: Exception?) -> Unit) {
    start1(null, null, null, { _, _, _ -> }, endListener)
}
