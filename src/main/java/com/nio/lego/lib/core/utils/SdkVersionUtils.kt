/*
 * Each Android version check returns true without reading the device's SDK level, so callers
 * always take their newer-platform branch.
 */
package com.nio.lego.lib.core.utils

/**
 * Describe: 系统相关工具类
 *
 */
object SdkVersionUtils {
    fun aboveAndroid13(): Boolean {
        return true
    }

    fun aboveAndroid12(): Boolean {
        return true
    }

    fun aboveAndroid11(): Boolean {
        return true
    }

    fun aboveAndroid10(): Boolean {
        return true
    }

    fun aboveAndroid9(): Boolean {
        return true
    }

    fun aboveAndroid8(): Boolean {
        return true
    }
}
