/*
 * Flattens several providers' paths into two combined lists, built once during construction and
 * exposed through cachePaths and rejectCachePaths.
 */
package com.nio.lego.lib.core.utils.cache

/**
 * Merges the cache paths and rejected cache paths of several sub-providers.
 */
abstract class LgCacheComposition : ILgCacheProvider {

    final override var cachePaths: MutableList<String>? = null
        private set
    private var rejectPaths: ArrayList<String>? = null

    abstract fun getSubProviders(): ArrayList<ILgCacheProvider>?

    init {
        // Runs before subclass initializers, so sub-providers are read once and later changes go
        // unseen.
        val subProviders = getSubProviders()
        // Null or empty input leaves both lists null rather than empty.
        if (subProviders.isNullOrEmpty()) {
            CacheLog.i("Cache list is Empty !")
        } else {
            cachePaths = arrayListOf()
            rejectPaths = arrayListOf()
            for (provider in subProviders) {
                if (!provider.cachePaths.isNullOrEmpty()) {
                    // Order follows the sub-providers; duplicate paths are kept.
                    cachePaths!!.addAll(provider.cachePaths!!)
                }

                if (!provider.rejectCachePaths.isNullOrEmpty()) {
                    rejectPaths!!.addAll(provider.rejectCachePaths!!)
                }
            }
        }

    }

    override val rejectCachePaths: MutableList<String>?
        get() = rejectPaths
}
