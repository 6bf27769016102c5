/*
 * Runs a DownloadTask through Android's system DownloadManager. enqueue builds a request from the
 * task's URL, optional destination file, title and Wi-Fi rule. It stores the returned id on the
 * task, fires taskStart and registers a DownloadChangeObserver on the downloads content URI, and
 * that observer then drives the rest of the listener callbacks. delete removes the download by the
 * same stored id.
 */
package com.solmevia.downloadmanager

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import com.solmevia.okdownload.DownloadInitiator
import com.solmevia.okdownload.DownloadTask
import com.solmevia.okdownload.core.Util
import com.solmevia.okdownload.core.dispatcher.BaseDownloadDispatcher

class DownloadManagerDispatcher : BaseDownloadDispatcher() {
    companion object {
        private const val TAG = "DownloadManagerDispatcher"
    }

    private var downloadManager: DownloadManager? = null

    override fun cancel(tasks: Array<out DownloadTask>) {
    }

    override fun cancel(task: DownloadTask): Boolean {
        return false
    }

    /**
     * 从系统下载管理器中删除任务
     */
    override fun delete(task: DownloadTask): Boolean {
        // downloadManager is only set by an earlier enqueue; before that the remove call is
        // skipped and false is returned.
        val removedCount = downloadManager?.remove(task.downloadManagerId)
        return removedCount != null && removedCount > 0
    }

    override fun enqueue(tasks: Array<out DownloadTask>) {

    }

    override fun enqueue(task: DownloadTask): Long {
        val context = DownloadInitiator.mContext
        downloadManager =
            DownloadInitiator.mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(task.url))
        if (task.file != null) {
            request.setDestinationUri(Uri.fromFile(task.file))
        }
        request.setTitle(task.filename)
        request.setDescription("下载中")
        request.setAllowedOverRoaming(true)
        if (task.isWifiRequired) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
        } else {
            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_MOBILE
                        or DownloadManager.Request.NETWORK_WIFI
            )
        }
        // 设置为可见和可管理
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // This id is what the observer queries and what delete later removes. The observer is
        // registered for the whole my_downloads tree with descendants included, so a change to any
        // of the app's downloads makes it re-query its own id.
        val id = downloadManager!!.enqueue(request)
        task.downloadManagerId = id
        if (id > 0) {
            task.listener.taskStart(task)
        }

        Util.d(TAG, "start by download manager id: $id")
        //注册内容观察者
        context.contentResolver.registerContentObserver(
            Uri.parse("content://downloads/my_downloads"),
            true,
            DownloadChangeObserver(id, task, MyHandler())
        )

        return id
    }

    override fun execute(task: DownloadTask?) {
    }

    //使用 Handler 接收数据内容观察者变化通知
    inner class MyHandler : Handler()
}
