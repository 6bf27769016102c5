package com.solmevia.okdownload

import com.solmevia.okdownload.core.breakpoint.BreakpointInfo
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.okdownload.core.cause.ResumeFailedCause

/**
 * Callbacks of one download task. fetchProgress gives the bytes read since the last call.
 */
interface DownloadListener {
    fun taskStart(task: DownloadTask)

    fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause)

    fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo)

    fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long)

    fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?)
}
