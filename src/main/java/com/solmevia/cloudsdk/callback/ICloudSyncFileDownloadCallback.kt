/*
 * Follows one file download from start through progress to success or failure. onDownloadSuccess
 * must return a FileInfo.
 */
package com.solmevia.cloudsdk.callback

import com.solmevia.cloud.common.entity.FileInfo

/**
 * 文件下载结果回调；下载成功时App可返回替换后的文件信息
 */
interface ICloudSyncFileDownloadCallback {
    fun onStart(file: FileInfo)

    fun onDownload(file: FileInfo, progress: Int)

    fun onDownloadSuccess(file: FileInfo): FileInfo

    fun onFail(file: FileInfo)
}
