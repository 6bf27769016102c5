/*
 * Lets the app merge conflicting database changes, getting the local and the server's modified
 * rows together.
 */
package com.solmevia.cloudsdk.callback

import com.solmevia.cloud.common.entity.SyncDataWrapper

/**
 * 自定义数据冲突解决回调，由App合并本地与云端修改的数据
 */
interface ICloudSyncDatabaseConflictResolverCallback {
    fun resolve(clientModify: List<SyncDataWrapper>, serverModify: List<SyncDataWrapper>)
}
