/*
 * Given conflicting local and server file records, returns the one record to keep.
 */
package com.solmevia.cloudsdk.callback

import com.solmevia.cloud.common.entity.database.DirtyFileRecordEntity

/**
 * 文件冲突解决回调：返回本地与云端记录冲突时保留的记录
 */
interface ICloudSyncFileConflictResolverCallback {
    fun resolve(clientModify: DirtyFileRecordEntity, serverModify: DirtyFileRecordEntity): DirtyFileRecordEntity
}
