package com.solmevia.appbase.http

import com.solmevia.appbase.http.interceptor.SkyNetCacheInterceptor
import com.solmevia.appbase.http.interceptor.SkyNetHeadersInterceptor
import com.solmevia.appcomskynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.core.SkyNet

import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds SkyNet-backed Retrofit services and caches one instance per interface class. The first
 * call for a class sets the base URL, Gson conversion, any non-null caller interceptors, and then
 * the cache and headers interceptors. Later calls return the cached instance and ignore url and
 * interceptors.
 */
object SkyRetrofitManager {

    private val syncServices by lazy {
        mutableMapOf<Class<*>, Any>()
    }

    fun <T> getService(clazz: Class<T>): T {
        return getService(clazz, API_URL)
    }

    fun <T> getService(clazz: Class<T>, url: String): T {
        // Passing null makes a single null interceptor, which the loop below skips.
        return getService(clazz, url, null)
    }

    fun <T> getService(
        clazz: Class<T>,
        url: String,
        vararg interceptors: SkyNetInterceptor?
    ): T {
        return if (null == syncServices[clazz]) {
            val service = SkyNet.Builder()
                .setBaseUrl(url)
                .addCoverterFactorys(GsonConverterFactory.create())
                .apply {
                    interceptors.forEach {
                        if (null != it) addInterceptors(it)
                    }
                }
                .addInterceptors(SkyNetCacheInterceptor())
                .addInterceptors(SkyNetHeadersInterceptor())
                .build().reqService(clazz)
            // The first stored instance is kept; service!! throws if reqService returned null.
            if (null == syncServices[clazz]) syncServices[clazz] = service!!
            service
        } else {
            @Suppress("UNCHECKED_CAST")
            syncServices[clazz] as T
        }
    }

}
