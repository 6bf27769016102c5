/*
 * Routes cache error and info messages through one logger tagged "cache".
 */
package com.nio.lego.lib.core.utils.cache

import com.nio.lego.lib.bocote.LgLog

object CacheLog {
    val log = LgLog.get("cache")
    fun e(msg: String?) = log.e(msg)
    fun i(msg: String?) = log.i(msg)
}
