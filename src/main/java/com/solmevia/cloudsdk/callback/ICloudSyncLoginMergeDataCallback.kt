/*
 * Declares a single callback that takes no arguments, so the implementer receives no data with the
 * notice.
 */
package com.solmevia.cloudsdk.callback

/**
 * 登录后合并本地数据的回调
 */
interface ICloudSyncLoginMergeDataCallback {
    fun onLoginMergeData()
}
