/*
 * Holds the string constants for tracking event codes, parameter keys and parameter values, plus a
 * switchable reporting flag. EventCode entries are passed by TrackManager as the eventCode
 * argument of reportTrack.
 */
package com.solmevia.common.track

object TrackData {
    /**
     * Opaque code strings handed unchanged to reportTrack, so editing one changes what is sent for
     * that event. Two codes that TrackManager sends, for install clicks and search-suggest clicks,
     * are written as literals there instead of listed here.
     */
    object EventCode {
        const val MINE_ALL_UPDATE_CLICK = "0x54030001"
        const val MINE_AUTO_UPDATE_SWITCH = "0x54030002"
        const val MINE_UPDATE_NOTIFICATION_SWITCH = "0x54030003"
        const val MINE_LAUNCHER_BADGE_SWITCH = "0x54030004"
        const val APP_STAR_UP = "0x54030005"
        const val MINE_UPDATE_SHOW = "0x54030006"
        const val MINE_UPDATE_COUNT_EVERY_DAY = "0x54030007"
        const val MINE_UPDATE_SDK_STATUS = "0x54030008"
        const val MARKET_EXPOSURE_APP_WALL = "0x5403000c"
        const val MARKET_CLICK_APP_UNIT = "0x5403000d"
        const val MARKET_CLICK_APP_UNIT_ENLARGE = "0x5403000e"
        const val MARKET_EXPOSURE_APP_WALL_STAY_DURATION = "0x5403000f"
        const val MARKET_CLICK_SEARCHBAR = "0x54030010"
        const val MARKET_CLICK_USER_AVATAR = "0x54030011"
        const val MARKET_EXPOSURE_DISCOVERY_PAGE = "0x54030012"
        const val MARKET_EXPOSURE_TOPIC = "0x54030013"
        const val MARKET_CLICK_TOPIC = "0x54030014"
        const val MARKET_CLICK_TOPIC_CARD_6 = "0x54030015"
        const val MARKET_CLICK_TOPIC_CARD_6_ITEM = "0x54030016"
        const val MARKET_CLICK_MORE_TOPIC = "0x54030017"
        const val MARKET_EXPOSURE_HOT_CLASSIFY = "0x54030018"
        const val MARKET_CLICK_HOT_CLASSIFY = "0x54030019"
        const val MARKET_CLICK_ALL_CLASSIFY = "0x5403001a"
        const val MARKET_EXPOSURE_SPECIAL_TOPIC = "0x5403001b"
        const val MARKET_CLICK_SPECIAL_TOPIC_ITEM = "0x5403001c"
        const val MARKET_CLICK_ALL_CLASSIFY_ITEM = "0x5403001e"
        const val MARKET_EXPOSURE_APP_ICON_LOAD_FAIL = "0x5403001f"
        const val MARKET_EXPOSURE_WALL_BG_LOAD_FAIL = "0x54030020"
    }

    /**
     * Parameter key names, several sharing the name of the EventCode entry they accompany.
     */
    object Key {
        const val MINE_ALL_UPDATE_CLICK = "mine_all_update_click"
        const val MINE_AUTO_UPDATE_SWITCH = "Mine_auto_update_switch"
        const val MINE_UPDATE_NOTIFICATION_SWITCH = "mine_update_notification_switch"
        const val MINE_LAUNCHER_BADGE_SWITCH = "mine_launcher_badge_switch"
        const val APP_STAR_UP = "app_star_up"
        const val MINE_UPDATE_SHOW = "mine_update_show"
    }

    /**
     * Parameter value strings, grouped by prefix with the Key entries they go with, for example
     * the APP_STAR_ values alongside APP_STAR_UP.
     */
    object Value {
        const val MINE_ALL_UPDATE_CLICK_VALUE = "mine_all_update_click_value"
        const val MINE_UPDATE_SHOW_NOTIFICATION = "mine_update_show_notification"
        const val MINE_UPDATE_SHOW_ACCOUNT = "mine_update_show_account"
        const val APP_STAR_OTHER = "app_star_other"
        const val APP_STAR_DEEP_LINK = "app_star_deep_link"
        const val APP_STAR_PUSH = "app_star_push"
        const val APP_STAR_NOTIFICATION = "app_star_notification"
    }
    /**
     * Backing field that starts as true and is read and written only through reportData.
     */
    private var isReportData = true

    /**
     * Getter and setter only pass through to isReportData. Because TrackData is an object, this is
     * one process-wide setting.
     */
    var reportData: Boolean
        get() = isReportData
        set(value) {
            isReportData = value
        }
}
