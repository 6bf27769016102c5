package com.solmevia.common.datastore

/**
 * DataStore 的键
 */
object DataStoreKey {
    /**
     * 蜂窝数据提醒
     */
    const val CELLULAR_DATA_REMIND_KEY = "cellular_data_remind_key"

}
