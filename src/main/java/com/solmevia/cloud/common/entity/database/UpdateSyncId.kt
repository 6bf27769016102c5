/*
 * Holds a key paired with a new value for the sync_id column.
 */
package com.solmevia.cloud.common.entity.database

import androidx.room.ColumnInfo

class UpdateSyncId(
    val key: String,
    @ColumnInfo(name = "sync_id")
    val syncId: String
)
