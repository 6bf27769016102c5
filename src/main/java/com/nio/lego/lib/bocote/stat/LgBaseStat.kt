package com.nio.lego.lib.bocote.stat

/**
 * Every method has an empty default, so an engine overrides only what it supports. category
 * defaults to null.
 */
interface LgBaseStat {
    // Init stat engine
    fun init() {}

    // Set whether enable stat data collection or not
    fun setDataCollectionEnabled(enabled: Boolean) {}

    // Track begin event
    fun trackBeginEvent(eventId: String, statMap: LgStatMap, category: String? = null) {}

    // Track end event
    fun trackEndEvent(eventId: String, statMap: LgStatMap, category: String? = null) {}

    // Track normal event
    fun trackEvent(eventId: String, statMap: LgStatMap, category: String? = null) {}

    // Track screen event
    fun trackScreenEvent(screenName: String, pageGroup1: String? = null, pageGroup2: String? = null, pageGroup3: String? = null, statMap: LgStatMap? = null) { }
}
