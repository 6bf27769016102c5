/*
 * Groups the tracking key, its three status values and the event code string used when the update
 * status is reported.
 */
package com.solmevia.skyupdate.constant

object TrackConstant {

    object Key {
        const val MINE_UPDATE_SDK_STATUS = "mine_update_sdk_status"
    }

    object Value {
        const val MINE_UPDATE_SDK_NOW = "update_now"
        const val MINE_UPDATE_SDK_LATER = "update_later"
        const val MINE_UPDATE_SDK_EXIT = "update_exit"
    }

    @Suppress("SpellCheckingInspection")
    object EventCode {
        const val MINE_UPDATE_SDK_STATUS = "0x54030008"
    }
}
