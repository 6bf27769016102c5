package com.solmevia.cloudsdk

/**
 * value is the Int stored as SyncConfig.networkStrategy.
 */
enum class NetWorkStrategy(val value: Int) {
    /**
     * 任意网络下同步
     */
    NO_LIMIT(0),

    /**
     * 只在wifi情况下同步
     */
    ONLY_WIFI(1)
}
