/*
 * Settings for file logging: on switch, minimum Android priority, feature filter (0 matches all),
 * udid gate, and size limit in megabytes.
 */
package com.solmevia.skylog

/**
 *
 * @File：SkyLogWriteConfig
 * @Description: 日志写入配置
 */
data class SkyLogWriteConfig(val isOpen:Boolean = false,val priority:Int = 0,val feature:Int = 0,val udid: Boolean = true,val size:Int = 0) {
    override fun toString(): String {
        return "SkyLogWriteConfig(isOpen=$isOpen, priority=$priority, feature=$feature, udid='$udid')"
    }
}
