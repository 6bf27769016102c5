/*
 * Exposes a provider's cache paths and rejected cache paths; either may be null.
 */
package com.nio.lego.lib.core.utils.cache

interface ILgCacheProvider {
    val cachePaths: MutableList<String>?
    val rejectCachePaths: MutableList<String>?
}
