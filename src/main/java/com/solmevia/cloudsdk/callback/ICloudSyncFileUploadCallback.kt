/*
 * Notified at each stage of a file upload. Every call passes that file's FileInfo, and onUpload
 * also passes an Int progress.
 */
package com.solmevia.cloudsdk.callback

import com.solmevia.cloud.common.entity.FileInfo

/**
 * 文件上传结果回调，依次为开始、上传中、上传完成、确认、确认成功，或失败
 */
interface ICloudSyncFileUploadCallback {
    fun onStart(file: FileInfo)

    fun onUpload(file: FileInfo, progress: Int)

    fun onUploadSuccess(file: FileInfo)

    fun onUploadConfirm(file: FileInfo)

    fun onUploadConfirmSuccess(file: FileInfo)

    fun onFail(file: FileInfo)
}
