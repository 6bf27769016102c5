package com.nio.lego.lib.core.downloader.interfaces

/**
 * Task notifications reach these callbacks through ThreadUtils executeMain.
 */
interface LgFileDownloadListener {
    /**
     * 更新下载进度
     */
    fun onProgress(progress: Int)

    /**
     * 下载成功
     */
    fun onSuccess()

    /**
     * 下载失败
     * [code] 错误码
     * [message] 错误信息
     */
    fun onError(code: String, message: String)
}
