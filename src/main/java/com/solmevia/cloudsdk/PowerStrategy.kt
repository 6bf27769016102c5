package com.solmevia.cloudsdk

/**
 * value is the Int stored as SyncConfig.powerStrategy.
 */
enum class PowerStrategy(val value: Int) {
    /**
     * 低电量时也同步
     */
    NO_LIMIT(0),

    /**
     * 低电量时不同步
     */
    NOT_LOW_POWER(1)
}
