package com.nio.lego.lib.bocote.stat

interface LgStatPageTracker {
    /**
     * interface for manually setting screen name
     * @return screen name
     */
    fun getScreenName(): String? {
        return null
    }

    /**
     * interface for manually setting trackProperties
     * @return properties for tracking
     */
    fun getTrackProperties(): LgStatMap {
        // $screen_name is set only for a non-null screen name. $url is left out for anonymous or
        // local classes, whose canonicalName is null.
        return LgStatMap().apply {
            getScreenName()?.let {
                this["\$screen_name"] = it
            }
            javaClass.canonicalName?.let {
                this["\$url"] = it
            }
        }
    }
}
