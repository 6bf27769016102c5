/*
 * Describes one table or data source to sync, storing its names, column names, version and sync
 * strategies as plain values. The nested Builder keeps the strategies as DataType, MergeStrategy,
 * NetWorkStrategy and PowerStrategy enums. Its build() writes their value codes into a fresh
 * instance, so the -1 placeholders only appear on a directly constructed config. Nothing is
 * validated: names left unset stay empty.
 */
package com.solmevia.cloudsdk

class CloudSyncDatabaseConfig {
    /**
     * Integer fields hold -1 and text fields an empty string until build() or the caller fills
     * them; tableVersion starts at 0.
     */
    var tableVersion = 0
    var tableName = ""
    var dataType = -1
    var uri = ""
    var mergeStrategy = -1
    var netWorkStrategy = -1
    var powerStrategy = -1
    var primaryKeyName = ""
    var syncIdColName = ""
    var dirtyColName = ""
    var deleteColName = ""
    var parentTable = ""

    /**
     * 默认是 1，主键自增长
     */
    var isAutoIncrementPrimaryKey: Int = 1

    class Builder {
        private var tableVersion: Int = 0
        private var tableName = ""
        /**
         * Defaults that build() applies when no setter is called are DATABASE, SERVER_FIRST, and
         * NO_LIMIT for both network and power.
         */
        private var dataType = DataType.DATABASE
        private var uri = ""
        private var mergeStrategy = MergeStrategy.SERVER_FIRST
        private var netStrategy = NetWorkStrategy.NO_LIMIT
        private var powerStrategy = PowerStrategy.NO_LIMIT
        private var primaryKeyName = ""
        private var syncIdColName = ""
        private var dirtyColName = ""
        private var deleteColName = ""
        private var parentTable = ""
        /**
         * 默认是 1，主键自增长
         */
        private var isAutoIncrementPrimaryKey: Int = 1

        fun setTableVersion(version: Int) = apply { this.tableVersion = version}

        fun setTableName(tableName: String) = apply { this.tableName = tableName }

        fun setDataType(dataType: DataType) = apply { this.dataType = dataType }

        fun setUri(uri: String) = apply { this.uri = uri }

        fun setMergeStrategy(mergeStrategy: MergeStrategy) = apply { this.mergeStrategy = mergeStrategy }

        fun setNetStrategy(netStrategy: NetWorkStrategy) = apply { this.netStrategy = netStrategy }

        fun setPowerStrategy(powerStrategy: PowerStrategy) = apply { this.powerStrategy = powerStrategy }

        fun setPrimaryKeyName(primaryKeyName: String) = apply { this.primaryKeyName = primaryKeyName }

        fun setSyncIdColName(syncIdColName: String) = apply { this.syncIdColName = syncIdColName }

        fun setDirtyColName(dirtyColName: String) = apply { this.dirtyColName = dirtyColName }

        fun setDeleteColName(deleteColName: String) = apply { this.deleteColName = deleteColName }

        /**
         * The setter still works: build() copies its value into parentTable.
         */
        @Deprecated("replace with addDatabaseMappingConfig")
        fun setParentTable(parentTableName: String) = apply { this.parentTable = parentTableName }

        /**
         * @param isAutoIncrementPrimaryKey 主键是否是自增长的
         * 默认为true，自增长
         */
        fun setIsAutoIncrementPrimaryKey(isAutoIncrementPrimaryKey: Boolean) = apply { this.isAutoIncrementPrimaryKey = if (isAutoIncrementPrimaryKey) 1 else 0 }

        /**
         * Copies every builder field, converting enums with .value and passing
         * isAutoIncrementPrimaryKey as 1 for true or 0 for false. Each call makes a new config, so
         * one builder can produce several.
         */
        fun build(): CloudSyncDatabaseConfig {
            return CloudSyncDatabaseConfig().also { config ->
                config.tableName = tableName
                config.dataType = dataType.value
                config.uri = uri
                config.mergeStrategy = mergeStrategy.value
                config.netWorkStrategy = netStrategy.value
                config.powerStrategy = powerStrategy.value
                config.primaryKeyName = primaryKeyName
                config.syncIdColName = syncIdColName
                config.deleteColName = deleteColName
                config.dirtyColName = dirtyColName
                config.tableVersion = tableVersion
                config.parentTable = parentTable
                config.isAutoIncrementPrimaryKey = isAutoIncrementPrimaryKey
            }
        }
    }
}
