/*
 * Room entity for one row of app_ignore_info, pairing an app id with a version string; an id of 0
 * lets Room assign the key on insert.
 */
package com.solmevia.mine.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_ignore_info")
data class IgnoreInfo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var ID: Int = 0,

    @ColumnInfo(name = "app_id")
    var appID: String? = null,

    @ColumnInfo(name = "app_version")
    var appVersion: String? = null
)
