/*
 * Both methods receive the same progress type, so an error report also carries the progress state.
 */
package com.solmevia.cloudsdk.callback

import com.solmevia.cloud.common.entity.CloudSyncProgressV2

/**
 * 同步进度回调：进度更新时回调onProgress，任一任务出错时回调onError
 */
interface ICloudSyncProgressCallback {
    fun onProgress(progress: CloudSyncProgressV2)

    fun onError(progress: CloudSyncProgressV2)
}
