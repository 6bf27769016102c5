package com.solmevia.mine.api.bean

/**
 * One settings change: the data store key and its new value (isCheck for a switch,
 * checkContent for an option code).
 */
class SettingsInfo {
    var dataStoreKey: String? = null
    var isCheck: Boolean = false
    var checkContent: String? = null
}
