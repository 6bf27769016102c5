/*
 * Names the settings database file and one of its tables.
 */
package com.solmevia.mine.constant

object DBConstant {
    const val SETTINGS_DB_NAME = "app_store_settings.db"
    const val DB_TABLE_APP_IGNORE_INFO = "app_ignore_info"
}
