/*
 * Groups string identifiers for the mine section: one action name, a DataStore key, preference
 * keys for its menu rows, and tags for its fragments. Nesting keeps identifiers of different kinds
 * apart in code.
 */
package com.solmevia.mine.constant

object MineConstant {

    const val ENTER_APP_UPDATE_ACTION = "enter_app_update_action"

    object DataStoreKey {
        const val APP_UPGRADE_COUNT_KEY = "app_upgrade_count_key"
    }

    object PreferenceKey {
        const val MINE_USER_NICK_NAME = "mine_user_nick_name"

        const val MINE_APP_UPGRADE = "mine_app_upgrade"
        const val MINE_APP_MANAGER = "mine_app_manager"

        const val MINE_PURCHASED_ITEMS = "mine_purchased_items"

        const val MINE_SETTINGS = "mine_settings"

        const val MINE_FEEDBACK_AND_SERVICE = "mine_feedback_and_service"
    }

    /**
     * Every tag value here is a distinct string, so each can identify one fragment without
     * clashing with the others.
     */
    object FragmentTag {
        const val TAG_MINE_FRAGMENT = "tag_mine_fragment"
        const val TAG_UPGRADE_FRAGMENT = "tag_upgrade_fragment"

        const val TAG_PURCHASED_FRAGMENT = "tag_purchased_fragment"
        const val TAG_FEEDBACK_FRAGMENT = "tag_feedback_fragment"
        const val TAG_SETTINGS_FRAGMENT = "tag_settings_fragment"
        const val TAG_ACCOUNT_FRAGMENT = "tag_account_fragment"
        const val TAG_MANAGER_FRAGMENT = "tag_manager_fragment"
    }
}
