/*
 * Adds to the download listener a callback that receives a task and its status when the task
 * enters the queue.
 */
package com.solmevia.okdownload.core.listener.solmevia

import com.solmevia.okdownload.DownloadListener
import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.Status

interface ISkyDownloadListener: DownloadListener {
    // 任务入队
    fun downloadInEnqueue(task: DownloadTask, status: Status)
}
