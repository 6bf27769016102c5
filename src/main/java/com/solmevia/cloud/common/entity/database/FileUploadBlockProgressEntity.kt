/*
 * Room entity holding one row per upload block of a sync, with its target URL, expiry, headers,
 * HTTP method and integer status.
 */
package com.solmevia.cloud.common.entity.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Since id defaults to 0 with autoGenerate, Room assigns a new key on insert.
 */
@Entity(tableName = "file_upload_block_progress",)
data class FileUploadBlockProgressEntity (
    @ColumnInfo(name = "sync_id")
    var syncId: String,
    @ColumnInfo(name = "block_index")
    var blockIndex: Int,
    @ColumnInfo(name = "upload_url")
    var uploadUrl: String,
    @ColumnInfo(name = "expire_time")
    var expiredTime: Long,
    @ColumnInfo(name = "headers")
    var headers: String,
    @ColumnInfo(name = "http_method")
    var httpMethod: String,
    @ColumnInfo(name = "status")
    var status: Int,
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0
)
