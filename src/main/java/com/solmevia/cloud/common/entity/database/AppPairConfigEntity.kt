/*
 * Room table "pair_config" storing string key/value pairs, one row per key since the key is the
 * primary key, with a source tag and sync bookkeeping: a sync id plus dirty and deleted integer
 * flags. Being Parcelable, a row can be passed between Android components as a whole.
 */
package com.solmevia.cloud.common.entity.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 应用配对配置表
 */
@Parcelize
@Entity(tableName = AppPairConfigEntity.TABLE_NAME)
class AppPairConfigEntity(

    @PrimaryKey
    @ColumnInfo(name = AppPairConfigEntity.KEY_COLUMN_NAME)
    val key: String,

    @ColumnInfo(name = AppPairConfigEntity.VALUE_COLUMN_NAME)
    val value: String,

    @ColumnInfo(name = AppPairConfigEntity.SOURCE_COLUMN_NAME, defaultValue = AppPairConfigEntity.SOURCE_COLUMN_DEFAULT_VALUE)
    val source: String = "config",

    @ColumnInfo(name = AppPairConfigEntity.SYNC_ID_COLUMN_NAME)
    val syncId: String? = null,

    @ColumnInfo(name = AppPairConfigEntity.DIRTY_COLUMN_NAME, defaultValue = "0")
    var dirty: Int = 0,

    @ColumnInfo(name = AppPairConfigEntity.DELETED_COLUMN_NAME, defaultValue = "0")
    var deleted: Int = 0
) : Parcelable {
    companion object {
        const val TABLE_NAME = "pair_config"

        const val KEY_COLUMN_NAME = "key"
        const val VALUE_COLUMN_NAME = "value"
        const val SOURCE_COLUMN_NAME = "source"
        /**
         * Must match the constructor default of source, so that rows built in code and rows
         * inserted by SQL without a source both hold "config".
         */
        const val SOURCE_COLUMN_DEFAULT_VALUE = "config"
        const val SYNC_ID_COLUMN_NAME = "sync_id"
        const val DIRTY_COLUMN_NAME = "dirty"
        const val DELETED_COLUMN_NAME = "deleted"
    }
}
