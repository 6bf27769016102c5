/*
 * Watches the system download provider for one DownloadManager id and turns each change
 * notification into listener callbacks on the bound DownloadTask. Each onChange queries that row
 * through getBytesAndStatus. It then reports a single full-range breakpoint the first time a
 * positive total size appears, forwards the bytes gained since the previous query as progress on
 * block 0, and maps the row status to an end cause. lastDownloadSize, isFirstChange and
 * isCompleted carry state from one notification to the next, so each instance tracks exactly one
 * download.
 */
package com.solmevia.downloadmanager

import android.app.DownloadManager
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import com.solmevia.okdownload.DownloadInitiator
import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.core.breakpoint.BlockInfo
import com.solmevia.okdownload.core.breakpoint.BreakpointInfo
import com.solmevia.okdownload.core.cause.EndCause
import com.solmevia.okdownload.core.cause.ResumeFailedCause
import java.util.concurrent.atomic.AtomicLong

class DownloadChangeObserver(
    val id: Long,
    val task: DownloadTask,
    handler: Handler?
) : ContentObserver(handler) {

    val TAG = "DownloadChangeObserver"

    /**
     * Looked up from the initiator's context on the first query and reused after that.
     */
    var downloadManager: DownloadManager? = null

    /**
     * Bytes-so-far from the previous query; the next onChange subtracts it from the new reading to
     * get the increment.
     */
    val lastDownloadSize = AtomicLong(0L)

    /**
     * Stays true until a query reports a positive total size, so downloadFromBeginning is sent
     * once only.
     */
    var isFirstChange = true

    /**
     * Stops completion from being reported twice when more notifications arrive after the download
     * has succeeded.
     */
    private var isCompleted = false

    /**
     * 根据 downLoadId 去系统下载库中查询对应 Id 的下载信息
     */
    private fun getBytesAndStatus(downloadId: Long): DownloadInfo {
        if (downloadManager == null) {
            downloadManager =
                DownloadInitiator.mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        }
        // Filters to the single row for this id; if the cursor is null or has no row, the returned
        // DownloadInfo keeps its zero and empty defaults.
        val query = DownloadManager.Query().setFilterById(downloadId)
        val downloadInfo = DownloadInfo()
        val cursor = downloadManager?.query(query)
        cursor?.use {
            if (it.moveToFirst()) {
                downloadInfo.downloadSofar =
                    it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                downloadInfo.totalSize =
                    it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                downloadInfo.status =
                    it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                downloadInfo.reason =
                    it.getString(it.getColumnIndex(DownloadManager.COLUMN_REASON))
                downloadInfo.description =
                    it.getString(it.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION))
            }
        }
        return downloadInfo
    }

    override fun onChange(selfChange: Boolean) {
        //下载进度发生变化时查询下载信息
        val downloadInfo = getBytesAndStatus(id)
        //系统下载总大小为0表示下载并未开始
        if (isFirstChange && downloadInfo.totalSize > 0) {
            isFirstChange = false
            // The breakpoint id is the system download id truncated to Int.
            val info = BreakpointInfo(
                task.downloadManagerId.toInt(),
                task.url,
                task.parentFile,
                task.filename
            )
            // The system row gives only a total, so the file is described as one block from offset
            // 0; a totalSize of 5000 gives BlockInfo(0, 5000).
            val blockInfo = BlockInfo(0, downloadInfo.totalSize)
            info.addBlock(blockInfo)
            task.listener.downloadFromBeginning(
                task,
                info,
                ResumeFailedCause.DOWNLOAD_MANAGER_NOT_SUPPORT
            )
        }

        // Example: a previous reading of 1000 and a current one of 1500 give a diff of 500,
        // reported on block 0. A smaller reading gives a negative diff, which is not reported but
        // still becomes the new baseline.
        val diff = downloadInfo.downloadSofar - lastDownloadSize.get()
        lastDownloadSize.set(downloadInfo.downloadSofar)
        if (diff >= 0) {
            task.listener.fetchProgress(task, 0, diff)
        }
        lastDownloadSize.set(downloadInfo.downloadSofar)
        // Pending and running states end nothing here. A failed or finished download also stops
        // this observer, which the dispatcher registered for the task.
        when (downloadInfo.status) {
            // The observer unregisters itself before the error is passed on with the system's
            // reason text.
            DownloadManager.STATUS_FAILED -> {
                DownloadInitiator.mContext.contentResolver.unregisterContentObserver(this)
                task.listener.taskEnd(
                    task,
                    EndCause.ERROR,
                    Exception(downloadInfo.reason)
                )
            }
            DownloadManager.STATUS_SUCCESSFUL -> {
                if (!isCompleted) {
                    isCompleted = true
                    DownloadInitiator.mContext.contentResolver.unregisterContentObserver(this)
                    task.listener.taskEnd(task, EndCause.COMPLETED, null)
                }
            }
            // A pause is reported as canceled, but the observer stays registered, so later changes
            // keep producing callbacks.
            DownloadManager.STATUS_PAUSED -> {
                task.listener.taskEnd(
                    task,
                    EndCause.CANCELED,
                    Exception(downloadInfo.reason)
                )
            }
        }
    }
}
