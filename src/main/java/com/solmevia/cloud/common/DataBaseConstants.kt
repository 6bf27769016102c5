/*
 * Holds the table and column names for three configuration tables: base_config, database_config
 * and database_mapping_config. Each nested object pairs a TABLE_NAME with the column names that
 * belong to it. Several names repeat across objects with the same spelling, such as package_name
 * and table_name.
 */
package com.solmevia.cloud.common

/**
 * Description :数据库各项配置
 *
 */
object DataBaseConstants {

    object BaseConfig {
        const val TABLE_NAME = "base_config"
        const val COL_PACKAGE_NAME = "package_name"
        const val COL_COMPANION_PACKAGE_NAME = "companion_package_name"
        const val COL_CLIENT_VERSION = "client_version"
        const val COL_DB_VERSION = "db_version"
        const val COL_AUTO_SYNC = "auto_sync"
        const val COL_PRIVACY_ALLOW = "privacy_allow"
        const val COL_LAST_SYNC_TIME = "last_sync_time"
        const val COL_STATUS = "status"
        const val COL_CLOUD_SYNC_SWITCH = "cloud_sync_switch"
        /**
         * The constant's name differs from the stored column name, which is cloud_control.
         */
        const val COL_CONTROL = "cloud_control"
    }

    object DatabaseConfig {
        const val TABLE_NAME = "database_config"
        const val COL_PACKAGE_NAME = "package_name"
        const val COL_DATA_TYPE = "data_type"
        const val COL_TABLE_NAME = "table_name"
        const val COL_PARENT_TABLE = "parent_table"
        const val COL_TABLE_VERSION = "table_version"
        const val COL_IS_AUTOINCREMENT_PRIMARY_KEY = "is_autoincrement_primary_key"
        const val COL_URI = "uri"
        const val COL_DIRTY = "table_dirty_column"
        const val COL_SYNCID = "table_sync_id_column"
        const val COL_PRIMARY_KEY = "table_primary_key_column"
        const val COL_DELETE = "table_delete_column"
        const val COL_NETWORK_STRATEGY = "network_strategy"
        const val COL_POWER_STRATEGY = "power_strategy"
        const val COL_MERGE_STRATEGY = "merge_strategy"
    }

    /**
     * The columns here pair a table and column with a parent table and parent column, all keyed by
     * package name.
     */
    object DatabaseMappingConfig {
        const val TABLE_NAME = "database_mapping_config"
        const val COL_TABLE_NAME = "table_name"
        const val COL_PACKAGE_NAME = "package_name"
        const val COL_COLUMN_NAME = "column_name"
        const val COL_PARENT_TABLE_NAME = "parent_table_name"
        const val COL_PARENT_COLUMN_NAME = "parent_column_name"
    }

}
