/*
 * Declares what a download dispatcher must do: cancel and enqueue one task or an array of tasks,
 * execute one task and delete one task.
 */
package com.solmevia.okdownload.core.dispatcher

import com.solmevia.okdownload.DownloadTask

abstract class BaseDownloadDispatcher {
    // 是否排队中
    open fun isPending(task: DownloadTask?): Boolean {
        synchronized(this) {

        }
        // Unless a subclass overrides these checks, every task counts as neither pending nor
        // running, and a null task does too.
        return false
    }

    // 任务是否在下载
    open fun isRunning(task: DownloadTask?): Boolean {
        synchronized(this) {

        }
        return false
    }

    // 取消任务
    abstract fun cancel(task: DownloadTask): Boolean

    // 取消所有任务
    abstract fun cancel(tasks: Array<out DownloadTask>)

    // 入队一个任务
    abstract fun enqueue(task: DownloadTask): Long

    // 入队所有任务
    abstract fun enqueue(tasks: Array<out DownloadTask>)

    // 执行一个任务
    abstract fun execute(task: DownloadTask?)

    // 删除一个任务
    abstract fun delete(task: DownloadTask): Boolean
}
