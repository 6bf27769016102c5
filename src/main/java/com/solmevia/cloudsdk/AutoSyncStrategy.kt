/*
 * Carries the integer code that CloudSyncBaseParam.Builder.setAutoSync stores for an app's
 * automatic cloud sync mode.
 */
package com.solmevia.cloudsdk

enum class AutoSyncStrategy(val value:Int){
    /**
     * 关闭云空间自动同步
     */
    NO_AUTO_SYNC(0),

    /**
     * 打开云空间自动同步，由系统决定自动同步时机
     */
    AUTO_SYNC_WHEN_SURVIVE(1),

    /**
     * 打开云空间自动同步，由App决定自动同步时机
     */
    AUTO_SYNC_WHENEVER(2)
}
