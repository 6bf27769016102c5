/*
 * Starts file downloads through a single shared instance. Either the caller's own task is run
 * directly, or a built-in LgFileDownloadTask is built from the URL, target file, listener and
 * cache flag and then run.
 */
package com.nio.lego.lib.core.downloader

import com.nio.lego.lib.core.downloader.interfaces.LgFileDownloadListener
import com.nio.lego.lib.core.downloader.task.ILgFileDownloadTask
import com.nio.lego.lib.core.downloader.task.LgFileDownloadTask
import java.io.File

/**
 * 文件下载器
 * - 需要实现自定义的下载逻辑可以使用[customDownload]
 * - 也可以直接使用[download]
 */
class LgFileDownloader private constructor() {
    companion object {
        /**
         * Synchronized lazy initialization makes concurrent first accesses create only one
         * downloader.
         */
        val instance: LgFileDownloader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LgFileDownloader()
        }
    }

    /**
     * 自定义下载任务[downloadTask]
     * @param downloadTask 下载任务实体
     */
    fun customDownload(downloadTask: ILgFileDownloadTask) {
        downloadTask.download()
    }

    /**
     * 使用内置下载任务
     * @param url 下载的链接地址
     * @param targetFile 下载后的文件
     * @param ignoreCache 忽略缓存
     */
    fun download(
        url: String,
        targetFile: File,
        ignoreCache: Boolean = false,
        listener: LgFileDownloadListener
    ) {
        // Each call builds a fresh task. The downloader keeps no reference to it.
        LgFileDownloadTask(
            url = url,
            targetFile = targetFile,
            listener = listener,
            ignoreCache = ignoreCache
        ).download()
    }
}
