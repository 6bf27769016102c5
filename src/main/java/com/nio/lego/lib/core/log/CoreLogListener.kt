/*
 * Receives each forwarded log line with its android.util.Log priority and optional throwable.
 */
package com.nio.lego.lib.core.log

/**
 * 核心包日志工具
 */
interface CoreLogListener {

    fun println(priority: Int, tag: String, message: String?, throwable: Throwable?)
}
