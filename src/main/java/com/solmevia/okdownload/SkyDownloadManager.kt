/*
 * Puts the OkDownload engine (dispatcher, breakpoint store, database) and the Android system
 * DownloadManager behind one lazily created singleton. Most methods first check
 * DownloadInitiator.mIsInitialised and, when it is false, log and return a neutral value: null, an
 * empty list, Status.DEFAULT or the unchanged entry, or they do nothing. getManagerStatus and its
 * helper skip this check and read the system DownloadManager directly. Tasks start through enqueue
 * and pause through cancel. Removal either deletes the live task or drops its breakpoint record
 * and file. The only state held here is the cached DownloadManager.
 */
package com.solmevia.okdownload

import android.app.DownloadManager
import android.content.Context

import com.solmevia.downloadmanager.DownloadInfo
import com.solmevia.okdownload.core.Util
import com.solmevia.okdownload.core.dispatcher.DownloadDispatcher
import com.solmevia.sqlite.core.BreakInfoEntry
import com.solmevia.sqlite.core.BreakInfoWithBlock
import com.solmevia.sqlite.util.ConvertUtil

import java.io.File

import kotlinx.coroutines.runBlocking

class SkyDownloadManager private constructor() {
    /**
     * Cached system DownloadManager; it is fetched from DownloadInitiator.mContext on the first
     * status query and then reused.
     */
    private var downloadManager: DownloadManager? = null

    companion object {

        const val TAG = "SkyDownloadManager"

        /**
         * SYNCHRONIZED lazy makes concurrent first accesses share a single instance.
         */
        val mInstance: SkyDownloadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SkyDownloadManager()
        }
    }

    /**
     * Filters the system download table by id and copies the first row into a new DownloadInfo;
     * when no row matches, the returned object keeps its default field values.
     */
    private fun getDownloadManagerStatus(downloadId: Long): DownloadInfo {
        if (downloadManager == null)
            downloadManager = DownloadInitiator.mContext
                .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query: DownloadManager.Query =
            DownloadManager.Query().setFilterById(downloadId)
        val downloadInfo = DownloadInfo()
        // use closes the cursor even if a column lookup throws.
        downloadManager?.query(query)?.use { cursor ->
            if (cursor.moveToFirst()) {
                downloadInfo.downloadSofar = cursor.getLong(
                    cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                    )
                )
                downloadInfo.totalSize = cursor.getLong(
                    cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES
                    )
                )
                // This field holds the DownloadManager.STATUS_* integer that getManagerStatus maps
                // to Status.
                downloadInfo.status =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                downloadInfo.reason =
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                downloadInfo.description =
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION))
            }
        }
        return downloadInfo
    }

    /**
     * Every call the dispatcher lists as running is deleted first, and only then are the
     * breakpoint records cleared.
     */
    fun clearAllTaskRecord() {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "clearAllTaskRecord returned because download is not initialised")
            return
        }
        val downloadingList =
            OkDownload.with().downloadDispatcher().runningCalls
        for (call in downloadingList) {
            call.task.delete(true)
        }
        OkDownload.with().breakpointStore()
            .clearDownloadRecord()
    }

    fun getAllDownloadInfo(): List<BreakInfoEntry>? {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "getAllDownloadInfo return null because download is not initialised")
            return null
        }
        // runBlocking blocks the calling thread until the suspend DAO query returns; the result is
        // null when the database or DAO is null.
        return runBlocking {
            DownloadInitiator.mDownloadDatabase?.breakInfoDao()?.getAll()
        }
    }

    fun getAllDownloadInfoWithBlock(): List<BreakInfoWithBlock>? {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "getAllDownloadInfoWithBlock return null because download is not initialised")
            return null
        }
        return runBlocking {
            DownloadInitiator.mDownloadDatabase?.breakInfoDao()?.getAllBreakInfoWithBlock()
        }
    }

    /**
     * Builds a new list from the dispatcher's running calls only, so queued tasks are not
     * included; it is empty when not initialised or when nothing runs.
     */
    fun getAllDownloadingTask(): List<DownloadTask> {
        val downloadingTasks = mutableListOf<DownloadTask>()
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "getAllDownloadingTask return empty because download is not initialised")
            return downloadingTasks
        }
        val dispatcher = OkDownload.with().downloadDispatcher()
        for (call in dispatcher.runningCalls) {
            downloadingTasks.add(call.task)
        }
        return downloadingTasks
    }

    fun getBreakInfoWithBlock(id: Int): BreakInfoWithBlock? {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "getBreakInfoWithBlock return null because download is not initialised")
            return null
        }
        // A missing store entry for the id returns null before any conversion is attempted.
        val info = OkDownload.with().breakpointStore()[id] ?: return null
        return ConvertUtil.convertToBreakInfoWithBlock(info)
    }

    fun getDownloadTaskById(id: Int): DownloadTask? {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "getDownloadTaskById return null because download is not initialised")
            return null
        }
        return OkDownload.with().downloadDispatcher().getDownloadTask(id)
    }

    /**
     * Maps the system status code to Status, e.g. STATUS_SUCCESSFUL becomes COMPLETED; any code
     * outside the five listed gives UNKNOWN.
     */
    fun getManagerStatus(downloadId: Long): Status {
        return when (getDownloadManagerStatus(downloadId).status) {
            DownloadManager.STATUS_PAUSED -> {
                Status.PAUSE
            }
            DownloadManager.STATUS_PENDING -> {
                Status.PENDING
            }
            DownloadManager.STATUS_RUNNING -> {
                Status.RUNNING
            }
            DownloadManager.STATUS_SUCCESSFUL -> {
                Status.COMPLETED
            }
            DownloadManager.STATUS_FAILED -> {
                Status.FAIL
            }
            else -> Status.UNKNOWN
        }
    }

    /**
     * Checks run in order: pending, then running, then the stored downloadStatus, and fall back to
     * DEFAULT when the store has no entry for the id.
     */
    fun getStatus(id: Int): Status {
        return if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "getStatus $id returned because download is not initialised")
            Status.DEFAULT
        } else if (OkDownload.with().downloadDispatcher().isPending(id)) {
            Status.PENDING
        } else if (OkDownload.with().downloadDispatcher().isRunning(id)) {
            Status.RUNNING
        } else {
            OkDownload.with().downloadDispatcher().downloadStore[id]?.downloadStatus
                ?: Status.DEFAULT
        }
    }

    /**
     * Pausing is done by cancelling the given tasks in the dispatcher.
     */
    fun pause(tasks: Array<DownloadTask>) {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "pause 1 returned because download is not initialised")
            return
        }
        OkDownload.with().downloadDispatcher().cancel(tasks)
    }

    /**
     * If the dispatcher still holds the task, its own delete(true) handles removal and removeFile
     * is not consulted; otherwise only the breakpoint record is removed, plus the file when
     * removeFile is true.
     */
    fun removeTask(breakInfoEntry: BreakInfoEntry, removeFile: Boolean) {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "removeTask returned because download is not initialised")
            return
        }
        val downloadDispatcher = OkDownload.with().downloadDispatcher()
        if (downloadDispatcher.
            getDownloadTask(breakInfoEntry.taskId) != null) {
            OkDownload.with().downloadDispatcher().
            getDownloadTask(breakInfoEntry.taskId).delete(true)
        } else {
            val breakpointStore =
                OkDownload.with().breakpointStore()
            breakpointStore.remove(breakInfoEntry.taskId)
            if (removeFile) {
                val file = File(breakInfoEntry.parentFilePath, breakInfoEntry.fileName)
                // The result of delete is only logged, so a failed file deletion is not reported
                // to the caller.
                Util.d(TAG, "removeTask is file delete: " + file.delete())
            }
        }
    }

    /**
     * Renames the file on disk and then updates the entry and the store; e.g. parentFilePath /d
     * with fileName a.apk and newName b.apk moves /d/a.apk to /d/b.apk and sets fileName to b.apk.
     * If renameTo fails, the entry is returned unchanged.
     */
    fun renameFileName(breakInfoEntry: BreakInfoEntry, newName: String): BreakInfoEntry {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "renameFileName returned because download is not initialised")
            return breakInfoEntry
        }
        val oldFile = File(breakInfoEntry.parentFilePath, breakInfoEntry.fileName)
        val newFile = File(breakInfoEntry.parentFilePath, newName)
        // Any other file already at the new name is deleted first so it cannot block the rename.
        if (newFile.exists() && newFile != oldFile) {
            newFile.delete()
        }
        val isSuc = oldFile.renameTo(newFile)
        if (isSuc) {
            breakInfoEntry.fileName = newName
            // The store is updated only when it already has a record for this taskId, so a rename
            // never creates a new record.
            if (OkDownload.with().breakpointStore()[breakInfoEntry.taskId] != null) {
                OkDownload.with().breakpointStore()
                    .update(ConvertUtil.convertToBreakInfo(breakInfoEntry))
            }
        }
        Util.d(TAG, "renameFileName id:" + breakInfoEntry.taskId +
                " old name:" + breakInfoEntry.fileName + " newName:" + newName + "isSuc:" + isSuc)
        return breakInfoEntry
    }

    /**
     * Values below 1 are raised to 1, so 0 or -3 become 1.
     */
    fun setMaxParallelRunningCount(maxParallelRunningCount: Int) {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "setMaxParallelRunningCount returned because download is not initialised")
            return
        }
        val dispatcher = OkDownload.with().downloadDispatcher()
        // An exact class match is required, so any subclass of DownloadDispatcher causes an
        // IllegalStateException.
        if (dispatcher.javaClass != DownloadDispatcher::class.java) {
            throw IllegalStateException("The current dispatcher is $dispatcher not DownloadDispatcher exactly!")
        }
        dispatcher.setMaxParallelRunningCount(maxParallelRunningCount.coerceAtLeast(1))
    }

    fun start(tasks: Array<DownloadTask>, listener: DownloadListener?) {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "start returned because download is not initialised")
            return
        }
        // Each task's listener is overwritten before enqueueing, so passing null clears any
        // listener the tasks already had.
        for (task in tasks) {
            task.listener = listener
        }
        OkDownload.with().downloadDispatcher().enqueue(tasks)
    }

    /**
     * Single-task form of pause, also done by cancelling in the dispatcher.
     */
    fun pause(task: DownloadTask) {
        if (!DownloadInitiator.mIsInitialised) {
            Util.d(TAG, "pause 2 returned because download is not initialised")
            return
        }
        OkDownload.with().downloadDispatcher().cancel(task)
    }
}
