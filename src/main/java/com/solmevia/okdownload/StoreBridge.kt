/*
 * Adapts the com.liulishuo.okdownload store interface to OkDownload's DownloadStore, so the engine
 * reads and writes this package's records. Engine tasks are wrapped as this package's
 * DownloadTask, engine records are cast to the BreakpointInfo subclass, and end causes are mapped
 * by name.
 */
package com.solmevia.okdownload

import com.solmevia.okdownload.core.breakpoint.BreakpointInfo
import com.solmevia.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.DownloadTask as EngineTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo as EngineInfo
import com.liulishuo.okdownload.core.cause.EndCause as EngineEndCause

/**
 * The store that the com.liulishuo.okdownload engine reads and writes: OkDownload's own store, whose
 * records the engine fills in place.
 */
internal class StoreBridge : com.liulishuo.okdownload.core.breakpoint.DownloadStore {
    /**
     * A getter, not a stored field, so each call reaches whichever OkDownload singleton is
     * current.
     */
    private val store get() = OkDownload.with().breakpointStore()

    override fun get(id: Int): EngineInfo? = store.get(id)

    /**
     * Each call wraps the engine task in a new DownloadTask, so the store sees no listener and a
     * downloadManagerId of 0.
     */
    override fun createAndInsert(task: EngineTask): EngineInfo = store.createAndInsert(DownloadTask(task))

    override fun findOrCreateId(task: EngineTask): Int = store.findOrCreateId(DownloadTask(task))

    /**
     * Works because the records the engine fills come from this store as the subclass; a record of
     * any other class throws ClassCastException.
     */
    override fun update(info: EngineInfo): Boolean = store.update(info as BreakpointInfo)

    override fun remove(id: Int) = store.remove(id)

    override fun getResponseFilename(url: String): String? = store.getResponseFilename(url)

    override fun findAnotherInfoFromCompare(task: EngineTask, ignored: EngineInfo): EngineInfo? =
        store.findAnotherInfoFromCompare(DownloadTask(task), ignored as BreakpointInfo)

    /**
     * Tells the engine the records are not kept only in memory.
     */
    override fun isOnlyMemoryCache(): Boolean = false

    override fun isFileDirty(id: Int): Boolean = store.isFileDirty(id)

    override fun onSyncToFilesystemSuccess(info: EngineInfo, blockIndex: Int, increaseLength: Long) =
        store.onSyncToFilesystemSuccess(info as BreakpointInfo, blockIndex, increaseLength)

    override fun onTaskStart(id: Int) = store.onTaskStart(id)

    override fun onTaskEnd(id: Int, cause: EngineEndCause, exception: Exception?) =
        store.onTaskEnd(id, EndCause.valueOf(cause.name), exception)

    override fun getAfterCompleted(id: Int): EngineInfo? = store.getAfterCompleted(id)

    override fun markFileDirty(id: Int): Boolean = store.markFileDirty(id)

    override fun markFileClear(id: Int): Boolean = store.markFileClear(id)
}
