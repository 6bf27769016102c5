@file:JvmName("SyncConfigKt")

package com.solmevia.cloud.common.entity.database

// 同步策略
const val NETWORK_CONDITION_NORMAL = 0 // 任意网络同步
const val NETWORK_CONDITION_ONLY_WIFI = 1 // 仅在wifi环境下同步

const val POWER_CONDITION_LOW_POWER_SYNC = 0 // 低电量条件下同步
const val POWER_CONDITION_LOW_POWER_NOT_SYNC = 1 // 低电量条件下不进行同步

/**
 * Codes 1 and 2 mean server first and client first in all three families, so mergeStrategy is read
 * according to dataType; 4 exists only for files.
 */
const val FILE_MERGE_STRATEGY_SERVER_FIRST = 1 // 文件夹同步，服务器优先
const val FILE_MERGE_STRATEGY_CLIENT_FIRST = 2 // 文件夹同步，客户端优先
const val FILE_MERGE_STRATEGY_APP = 3 //文件夹同步，应用定制
const val FILE_MERGE_STRATEGY_CREATE_NEW_FILE = 4 //文件夹同步，新建文件

const val DATA_BASE_MERGE_STRATEGY_SERVER_FIRST = 1 // 数据库同步, 服务器优先
const val DATA_BASE_MERGE_STRATEGY_CLIENT_FIRST = 2 // 数据库同步, 客户端优先
const val DATA_BASE_MERGE_STRATEGY_APP = 3 // 数据库同步, 应用定制

const val KEY_VALUE_MERGE_STRATEGY_SERVER_FIRST = 1 // sp 同步策略 ， 云端优先
const val KEY_VALUE_MERGE_STRATEGY_CLIENT_FIRST = 2 // sp 同步策略 ， 本地优先

// 待同步表类型
const val TYPE_FILE = 1 // 文件夹
const val TYPE_DATABASE = 2 // 数据库
const val TYPE_PAIR = 3 // key-value

/**
 * A dataType outside 1 to 3 makes all three of these false.
 */
val SyncConfig.isFileType get() = dataType == TYPE_FILE

val SyncConfig.isDatabaseType get() = dataType == TYPE_DATABASE

val SyncConfig.isKeyValueType get() = dataType == TYPE_PAIR
