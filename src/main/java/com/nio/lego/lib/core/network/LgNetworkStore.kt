/*
 * Keeps networks in a thread-safe map keyed by name, with one shared instance from get() that
 * providers read and the provider manager clears on unregister.
 */
package com.nio.lego.lib.core.network

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * Lego NetworkStore to store Networks.
 */
class LgNetworkStore {
    private val networkMap: ConcurrentMap<String, LgNetwork> =
        ConcurrentHashMap<String, LgNetwork>(
            6
        )

    /**
     * Returns null when nothing is stored under the name.
     */
    fun findNetwork(name: String): LgNetwork? {
        return networkMap[name]
    }

    fun put(network: LgNetwork) {
        put(network.key(), network)
    }

    fun putIfAbsent(network: LgNetwork) {
        putIfAbsent(network.key(), network)
    }

    fun remove(name: String) {
        networkMap.remove(name)
    }

    fun put(name: String, network: LgNetwork) {
        networkMap[name] = network
    }

    /**
     * Keeps the first network stored under a name, whereas put replaces it.
     */
    fun putIfAbsent(name: String, network: LgNetwork) {
        networkMap.putIfAbsent(name, network)
    }

    companion object {
        private val networkStore = LgNetworkStore()

        fun get() = networkStore
    }
}
