/*
 * Registers providers under string keys in one shared manager and forwards debug events to a
 * listener. registerProvider wraps a factory in an LgProvider bound to the shared network store
 * and this manager, and it ignores a later registration under the same key. unregisterProvider
 * drops both the provider and the stored network for the key. Listener callbacks fire only after
 * setDebug(true) and only while a listener is set.
 */
package com.nio.lego.lib.core.network

class LgProviderManager {
    private var isDebug = false
    private val providers: HashMap<String, LgProvider> = HashMap<String, LgProvider>(8)
    /**
     * Starts as the DEFAULT listener, and setting null silences every event even in debug mode.
     */
    private var listener: LgNetwork.Listener? = LgNetwork.Listener.DEFAULT

    @Synchronized
    private fun getProvider(key: String): LgProvider? {
        return providers[key]
    }

    /**
     * Called only from the synchronized registerProvider. For a duplicate key it returns the
     * provider already held. It swallows any exception from the duplicate callback but not from
     * the added callback.
     */
    private fun putIfAbsent(key: String, value: LgProvider): LgProvider {
        val oldValue = providers[key]
        return if (oldValue == null) {
            providers[key] = value
            onKeyAdded(key, value)
            value
        } else {
            try {
                onKeyDuplicate(key, value)
            } catch (ignore: Exception) {
                // swallow exception
            }
            oldValue
        }
    }

    fun onKeyAdded(key: String, value: LgProvider) {
        if (isDebug && listener != null) {
            listener!!.onProviderAdded(key, value)
        }
    }

    fun onKeyDuplicate(key: String, value: LgProvider) {
        if (isDebug && listener != null) {
            listener!!.onProviderDuplicate(key, value)
        }
    }

    fun onNetworkCreated(key: String, network: LgNetwork?) {
        if (isDebug && listener != null) {
            listener!!.onNetworkCreated(key, network)
        }
    }

    fun onNetworkSelected(key: String, network: LgNetwork?) {
        if (isDebug && listener != null) {
            listener!!.onNetworkSelected(key, network)
        }
    }

    fun setDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    fun setListener(listener: LgNetwork.Listener?) {
        this.listener = listener
    }

    @Synchronized
    fun registerProvider(factory: LgProvider.Factory) {
        registerProvider(DEFAULT_KEY, factory)
    }

    @Synchronized
    fun registerProvider(key: String, factory: LgProvider.Factory) {
        putIfAbsent(key, LgProvider(key, factory, LgNetworkStore.get(), this))
    }

    @Synchronized
    fun unregisterProvider() {
        unregisterProvider(DEFAULT_KEY)
    }

    @Synchronized
    fun unregisterProvider(key: String) {
        providers.remove(key)
        LgNetworkStore.get().remove(key)
    }

    companion object {
        private const val DEFAULT_KEY = "com.nio.lego.lib.core.network.DefaultKey"

        private val defaultManager = LgProviderManager()
        fun get(): LgProviderManager {
            return defaultManager
        }

        /**
         * Throws NullPointerException when no provider is registered under the key, so the key
         * must be registered first.
         */
        fun getProvider(key: String = DEFAULT_KEY): LgProvider {
            return defaultManager.getProvider(key)!!
        }
    }
}
