/*
 * Runs one download per URL. download() registers the task with the shared LgFileDownloadManager,
 * and only the registered task calls executeDownload; later callers for the same URL just add
 * their listener to it. Subclasses report through the notify methods, which call every queued
 * listener inside ThreadUtils executeMain. Error and success also remove the URL from the manager,
 * so a new download can start.
 */
package com.nio.lego.lib.core.downloader.task

import com.nio.lego.lib.core.downloader.interfaces.LgFileDownloadListener
import com.nio.lego.lib.core.downloader.manager.LgFileDownloadManager
import com.nio.lego.lib.core.utils.ThreadUtils
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

abstract class ILgFileDownloadTask(
    val url: String,
    val targetFile: File,
    private val listener: LgFileDownloadListener? = null
) {

    /**
     * This is a concurrent queue because download() can add listeners from any thread while a
     * notify block is iterating over it.
     */
    private val listeners = ConcurrentLinkedQueue<LgFileDownloadListener>()

    abstract fun executeDownload()

    private fun addDownloadListener(downloadListener: LgFileDownloadListener) {
        listeners.add(downloadListener)
    }

    fun download() {
        // Registering is one atomic step, so of two concurrent calls for one url only one downloads.
        if (!LgFileDownloadManager.instance.addTask(url, this)) {
            listener?.let {
                LgFileDownloadManager.instance.getTask(url)?.let { tingDownloadTask ->
                    tingDownloadTask.addDownloadListener(listener)
                }
            }
        } else {
            listener?.let {
                addDownloadListener(listener)
            }
            executeDownload()
        }
    }

    open fun notifyDownloadProgressUpdate(progress: Int) {
        ThreadUtils.get().executeMain {
            for (downloadListener in listeners) {
                downloadListener.onProgress(progress)
            }
        }
    }

    open fun notifyDownloadError(code: String, message: String) {
        ThreadUtils.get().executeMain {
            // The task is removed before listeners are told, so a listener that calls download()
            // again for this URL registers a fresh task.
            LgFileDownloadManager.instance.removeTask(url)
            for (downloadListener in listeners) {
                downloadListener.onError(code, message)
            }
        }
    }

    open fun notifyDownloadSuccess() {
        ThreadUtils.get().executeMain {
            LgFileDownloadManager.instance.removeTask(url)
            for (downloadListener in listeners) {
                downloadListener.onSuccess()
            }
        }
    }

}
