/*
 * Mutable snapshot of one system download row, filled by the change observer's query. Fields keep
 * their zero or empty defaults when no row is found.
 */
package com.solmevia.downloadmanager

class DownloadInfo {
    /**
     * 已下载
     */
    var downloadSofar: Long = 0

    /**
     * 总大小
     */
    var totalSize: Long = 0

    /**
     * 下载状态
     */
    var status: Int = 0

    /**
     * 下载文件名
     */
    var description = ""

    /**
     * 下载错误信息
     */
    var reason = ""

    override fun toString(): String {
        return "DownloadInfo(downloadSofar=$downloadSofar, totalSize=$totalSize, status=$status, fileName='$description', reason='$reason')"
    }
}
