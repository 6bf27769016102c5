/*
 * Identifiers for the settings screen: fragment tags, preference keys for its rows, DataStore keys
 * for two switches, one Long constant, and key and receiver-name pairs for three switches. The
 * DataStore keys cover launcher icon and upgrade notify, the same two switches as the first two
 * pairs below.
 */
package com.solmevia.mine.constant

object SettingsConstant {

    object FragmentTag {
        const val TAG_PRIVACY = "tag_privacy"
        const val TAG_HELP = "tag_help"
        const val TAG_CHECK_UPDATE = "tag_check_update"
        const val TAG_LICENSE = "tag_license"
    }

    object PreferenceKey {
        const val SETTINGS_SERVICE_CANCEL = "settings_service_cancel"
        const val SETTINGS_TRAFFIC_REMINDERS = "settings_traffic_reminders"
        const val SETTINGS_AUTOMATIC_UPDATES = "settings_automatic_updates"
        const val SETTINGS_CHECK_UPGRADE = "settings_check_upgrade"
        const val SETTINGS_UPGRADE_NOTIFY = "settings_upgrade_notify"
        const val SETTINGS_PRIVACY = "settings_privacy"
        const val SETTINGS_LICENSE = "settings_license"
        const val SETTINGS_HELP = "settings_help"
        const val SETTINGS_ABOUT = "settings_about"
        const val SETTINGS_LAUNCHER_ICON = "settings_launcher_icon"
    }

    object DataStoreKey {
        const val LAUNCHER_ICON_DATA = "launcher_icon_data"
        const val UPGRADE_NOTIFY_DATA = "upgrade_notify_data"
    }

    /**
     * Declared with an L suffix, so it is a Long and arithmetic with other Long values needs no
     * conversion.
     */
    const val TIME_DIFFERENCE_DEFAULT = 800L

    /**
     * Three switches (launcher icon, upgrade notify, auto upgrade) each have a key constant and a
     * dotted receiver name. When a switch is added or renamed, keep its pair in step.
     */
    const val APP_STORE_LAUNCHER_ICON_KEY = "app_store_launcher_icon_key"
    const val APP_STORE_LAUNCHER_ICON_RECEIVER = "com.solmevia.appstore.LAUNCHER_ICON_RECEIVER"
    const val APP_STORE_UPGRADE_NOTIFY_KEY = "app_store_upgrade_notify_key"
    const val APP_STORE_UPGRADE_NOTIFY_RECEIVER = "com.solmevia.appstore.UPGRADE_NOTIFY_RECEIVER"
    const val APP_STORE_AUTO_UPGRADE_KEY = "app_store_auto_upgrade_key"
    const val APP_STORE_AUTO_UPGRADE_RECEIVER = "com.solmevia.appstore.AUTO_UPGRADE_RECEIVER"
    /**
     * A single extra name that is not tied to any one of the three pairs above.
     */
    const val APP_STORE_RECEIVER_UPGRADE_EXTRA = "app_store_receiver_upgrade_extra"

}
