/*
 * An adapter that accepts every message and hands it to its FormatStrategy. When no strategy is
 * passed, it uses a PrettyFormatStrategy built with the builder defaults.
 */
package com.solmevia.skylog

open class SkyLogAdapter : LogAdapter {
    /**
     * Never reassigned, so isLoggable always returns true.
     */
    private var enableBugReport = true

    private val formatStrategy:FormatStrategy

    constructor() {
        this.formatStrategy = PrettyFormatStrategy.newBuilder().build()
    }

    constructor(formatStrategy: FormatStrategy) {
        this.formatStrategy = formatStrategy
    }

    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return enableBugReport
    }

    override fun log(priority: Int, tag: String?, message: String) {
        formatStrategy.log(priority, tag, message)
    }

    /**
     * The feature is passed through unchanged to the strategy.
     */
    override fun log(feature: Int, priority: Int, tag: String?, message: String) {
        formatStrategy.log(feature, priority, tag, message)
    }
}
