package com.nio.lego.lib.core.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * One named HTTP network: a Retrofit built on its OkHttpClient. Obtained by key from the provider
 * registered for that key, and kept in LgNetworkStore so the same key reuses it.
 */
class LgNetwork private constructor(
    private val name: String,
    val baseUrl: String,
    val okHttpClient: OkHttpClient,
    val retrofit: Retrofit,
) {

    fun key(): String = name

    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    class Builder {
        private var retrofitBuilder: Retrofit.Builder? = null
        private var okHttpClient: OkHttpClient? = null
        private var name: String = ""
        private var baseUrl: String = ""

        fun setRetrofit(retrofitBuilder: Retrofit.Builder) = apply { this.retrofitBuilder = retrofitBuilder }

        fun setOkHttpClient(okHttpClient: OkHttpClient) = apply { this.okHttpClient = okHttpClient }

        fun setName(name: String) = apply { this.name = name }

        fun setBaseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        fun build(): LgNetwork {
            val client = okHttpClient ?: OkHttpClient()
            val builder = retrofitBuilder ?: Retrofit.Builder().baseUrl(baseUrl)
            return LgNetwork(name, baseUrl, client, builder.client(client).build())
        }
    }

    interface Listener {
        fun onProviderAdded(key: String, provider: LgProvider) {}
        fun onProviderDuplicate(key: String, provider: LgProvider) {}
        fun onNetworkCreated(key: String, network: LgNetwork?) {}
        fun onNetworkSelected(key: String, network: LgNetwork?) {}

        companion object {
            val DEFAULT: Listener = object : Listener {}
        }
    }

    companion object {
        fun registerProvider(key: String, factory: LgProvider.Factory) {
            LgProviderManager.get().registerProvider(key, factory)
        }

        /**
         * The network of the provider registered under key; the first one built is stored and
         * reused by later calls.
         */
        fun with(key: String): LgNetwork {
            val network = LgProviderManager.getProvider(key).getNetwork()
            LgNetworkStore.get().putIfAbsent(network)
            return LgNetworkStore.get().findNetwork(key) ?: network
        }
    }
}
