/*
 * Room entity for one row of the sync_file_record table, where every column is a non-null mutable
 * String.
 */
package com.solmevia.cloud.common.entity.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_file_record")
data class SyncFileRecordEntity(
    @PrimaryKey @ColumnInfo(name = "sync_id") var syncId: String,
    @ColumnInfo(name = "local_path") var localPath: String,
    @ColumnInfo(name = "client_id") var clientId: String,
    @ColumnInfo(name = "finger_print") var fingerPrint: String,
    @ColumnInfo(name = "meta_data") var metaData: String,
    @ColumnInfo(name = "ext") var ext: String,
)
