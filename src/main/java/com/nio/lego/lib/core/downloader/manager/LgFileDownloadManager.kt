package com.nio.lego.lib.core.downloader.manager

import com.nio.lego.lib.core.downloader.task.ILgFileDownloadTask
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient

/**
 * Keeps one in-flight task per URL, so repeated requests for the same URL share one download.
 */
class LgFileDownloadManager private constructor() {

    /**
     * One client is shared by every task.
     */
    val httpClient: OkHttpClient = OkHttpClient()

    /**
     * 下载任务 HashMap
     *
     * 下载 任务 = [ILgFileDownloadTask]
     */
    private val downloadTaskHashMap = ConcurrentHashMap<String, ILgFileDownloadTask>()

    fun addTask(url: String, task: ILgFileDownloadTask): Boolean {
        // The first task registered for a URL stays; later ones are ignored, not swapped in.
        // Returns whether this task was the one registered.
        return downloadTaskHashMap.putIfAbsent(url, task) == null
    }

    fun containsTask(url: String): Boolean {
        return downloadTaskHashMap.containsKey(url)
    }

    fun getTask(url: String): ILgFileDownloadTask? {
        return downloadTaskHashMap[url]
    }

    fun removeTask(url: String) {
        if (containsTask(url)) {
            downloadTaskHashMap.remove(url)
        }
    }

    companion object {
        val instance: LgFileDownloadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LgFileDownloadManager()
        }
    }
}
