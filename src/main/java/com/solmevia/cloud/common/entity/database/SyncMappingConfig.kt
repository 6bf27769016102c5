/*
 * Room entity and Parcelable that ties a column of a table, scoped by package name, to an optional
 * parent table and column. The companion converts it to and from ContentValues under the same
 * column names as the Room schema, so a record can be passed as ContentValues and rebuilt.
 */
package com.solmevia.cloud.common.entity.database

import android.content.ContentValues
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(
    tableName = "database_mapping_config",
    primaryKeys = ["table_name", "package_name", "column_name"]
)
/**
 * The composite key of table_name, package_name and column_name identifies a row, and the parent
 * columns take a schema default when an insert omits them.
 */
data class SyncMappingConfig(
    @ColumnInfo(name = "table_name") val tableName: String,
    @ColumnInfo(name = "package_name") val packageName: String,
    @ColumnInfo(name = "column_name") val columnName: String,
    @ColumnInfo(name = "parent_column_name", defaultValue = "") val parentColumnName: String,
    @ColumnInfo(name = "parent_table_name", defaultValue = "") val parentTableName: String,
) : Parcelable {
    companion object {
        /**
         * A missing key becomes an empty string instead of failing, so a partial ContentValues
         * still yields a record; null is returned only if building it throws.
         */
        fun createFromContentValue(values: ContentValues): SyncMappingConfig? {
            try {
                return SyncMappingConfig(
                    values.getAsString("table_name") ?: "",
                    values.getAsString("package_name") ?: "",
                    values.getAsString("column_name") ?: "",
                    values.getAsString("parent_column_name") ?: "",
                    values.getAsString("parent_table_name") ?: "",
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Puts all five fields under their Room column names, so createFromContentValue on the
         * result gives back an equal config.
         */
        fun toContentValue(config: SyncMappingConfig): ContentValues {
            val contentValues = ContentValues()
            contentValues.put("table_name", config.tableName)
            contentValues.put("package_name", config.packageName)
            contentValues.put("column_name", config.columnName)
            contentValues.put("parent_column_name", config.parentColumnName)
            contentValues.put("parent_table_name", config.parentTableName)

            return contentValues
        }
    }
}
