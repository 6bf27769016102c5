/*
 * Resolves the network for one key by asking the shared store first and otherwise building one
 * with a factory, then tells the manager which path it took so a debug listener can see it.
 * DefaultFactory builds an HTTP network from a Retrofit builder with the Flow call adapter and
 * base URL, plus an OkHttp client with a user-agent interceptor. Subclasses can override each
 * builder step.
 */
package com.nio.lego.lib.core.network

import com.nio.lego.lib.core.network.calladapter.flow.FlowCallAdapterFactory
import com.nio.lego.lib.core.network.interceptor.UserAgentInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class LgProvider(
    /**
     * @param key
     * @see LgProviderManager.DEFAULT_KEY
     */
    private val key: String,
    private val factory: Factory,
    private val networkStore: LgNetworkStore,
    private val lgProviderManager: LgProviderManager,
) {

    /**
     * Each call fires exactly one of onNetworkSelected or onNetworkCreated, depending on whether
     * the store had the key.
     */
    fun getNetwork(): LgNetwork {
        var network = networkStore.findNetwork(key)
        if (network != null) {
            lgProviderManager.onNetworkSelected(key, network)
        } else {
            network = factory.create(key)
            lgProviderManager.onNetworkCreated(key, network)
        }
        return network
    }

    interface Factory {

        fun create(key: String): LgNetwork
    }

    open class DefaultFactory(private val baseUrl: String) : Factory {

        override fun create(key: String): LgNetwork {
            // create http network
            return LgNetwork.Builder()
                .setRetrofit(getRetrofit(baseUrl))
                .setOkHttpClient(buildOkHttpClient())
                .setName(key)
                .setBaseUrl(baseUrl)
                .build()
        }

        open fun buildOkHttpClient(): OkHttpClient = getOkHttpBuilder().build()

        /**
         * get default okhttp builder
         */
        open fun getOkHttpBuilder(): OkHttpClient.Builder =
            OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor())

        /**
         * get default retrofit builder
         */
        open fun getRetrofit(
            baseUrl: String
        ): Retrofit.Builder {
            // Retrofit throws IllegalArgumentException here when the base URL has a path that does
            // not end in '/'.
            return Retrofit.Builder()
                .addCallAdapterFactory(FlowCallAdapterFactory.create())
                .baseUrl(baseUrl)
        }
    }
}
