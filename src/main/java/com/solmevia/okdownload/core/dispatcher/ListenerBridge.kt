/*
 * Wraps each enqueued or executed task, so every engine callback arrives with the engine's task
 * and is passed on with this package's DownloadTask instead. Start and resume callbacks mark the
 * breakpoint RUNNING. taskEnd writes the final status to the store, then drops the task from the
 * dispatcher, then tells the listener.
 */
package com.solmevia.okdownload.core.dispatcher

import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.OkDownload
import com.solmevia.okdownload.Status
import com.solmevia.okdownload.core.breakpoint.BreakpointInfo
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.DownloadListener as EngineListener
import com.liulishuo.okdownload.DownloadTask as EngineTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo as EngineInfo
import com.liulishuo.okdownload.core.cause.EndCause as EngineEndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause as EngineResumeFailedCause

/**
 * Hands the engine's callbacks for one task on to the task's listener, and keeps the task's status
 * in its breakpoint.
 */
internal class ListenerBridge(private val task: DownloadTask, private val dispatcher: DownloadDispatcher) : EngineListener {
    /**
     * Set only by taskStart, so taskEnd can tell a transfer that ran from one the engine ended at
     * once.
     */
    private var started = false

    override fun taskStart(t: EngineTask) {
        started = true
        task.listener?.taskStart(task)
    }

    override fun downloadFromBeginning(t: EngineTask, info: EngineInfo, cause: EngineResumeFailedCause) {
        // The listener is told only when the record is this package's subclass; any other record
        // is left unchanged and unreported.
        running(info)?.let { task.listener?.downloadFromBeginning(task, it, ResumeFailedCause.valueOf(cause.name)) }
    }

    override fun downloadFromBreakpoint(t: EngineTask, info: EngineInfo) {
        running(info)?.let { task.listener?.downloadFromBreakpoint(task, it) }
    }

    /** A chunked response has no length, so it can't be resumed. */
    private fun running(info: EngineInfo): BreakpointInfo? = (info as? BreakpointInfo)?.apply {
        downloadStatus = Status.RUNNING
        isSupportBreak = !isChunked
    }

    override fun fetchProgress(t: EngineTask, blockIndex: Int, increaseBytes: Long) {
        task.listener?.fetchProgress(task, blockIndex, increaseBytes)
    }

    /**
     * The engine ends a task whose file is already complete without starting it.
     */
    override fun taskEnd(t: EngineTask, cause: EngineEndCause, realCause: Exception?) {
        // Example: the engine reports COMPLETED without taskStart having come, and the listener
        // gets ALREADY_COMPLETED. Other causes map by name.
        val endCause = if (cause == EngineEndCause.COMPLETED && !started) EndCause.ALREADY_COMPLETED else EndCause.valueOf(cause.name)
        val store = OkDownload.with().breakpointStore()
        // With no stored record, no status is written, but finish and the listener still run.
        store.get(task.id)?.let {
            it.downloadStatus = when (endCause) {
                EndCause.COMPLETED, EndCause.ALREADY_COMPLETED -> Status.COMPLETED
                // pause() cancels, so a paused task is stored as PAUSE, not FAIL.
                EndCause.CANCELED -> Status.PAUSE
                else -> Status.FAIL
            }
            store.update(it)
        }
        // Runs before the listener, so a listener that enqueues this same task object again is not
        // dropped by this finish.
        dispatcher.finish(task)
        task.listener?.taskEnd(task, endCause, realCause)
    }

    /**
     * The connection and fetch start and end events are dropped; the listener has no methods for
     * them.
     */
    override fun connectTrialStart(t: EngineTask, requestHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun connectTrialEnd(t: EngineTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun connectStart(t: EngineTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun connectEnd(t: EngineTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun fetchStart(t: EngineTask, blockIndex: Int, contentLength: Long) {}
    override fun fetchEnd(t: EngineTask, blockIndex: Int, contentLength: Long) {}
}
