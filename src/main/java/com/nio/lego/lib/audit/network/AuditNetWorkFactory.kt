/*
 * Builds the OkHttp client and the Retrofit builder for audit requests, on top of
 * LgProvider.DefaultFactory with the base URL it is given. The client adds a user agent, an
 * authorization header from AppContext's access token, the common parameters from the callback
 * below, a signature, a Kcube request step, timeouts, and finally body logging. OkHttp runs
 * application interceptors in the order they are added, so this order matters. Responses are
 * parsed by a Gson converter built from the shared NetworkConstants.gsonBuilder.
 */
package com.nio.lego.lib.audit.network

import android.util.Pair
import com.nio.lego.lib.bocote.LgLog
import com.nio.lego.lib.core.AppContext
import com.nio.lego.lib.core.network.LgProvider
import com.nio.lego.lib.core.network.NetworkConstants
import com.nio.lego.lib.core.network.interceptor.AuthorizationInterceptor
import com.nio.lego.lib.core.network.interceptor.CommonSignatureInterceptor
import com.nio.lego.lib.core.network.interceptor.DynamicTimeoutInterceptor
import com.nio.lego.lib.core.network.interceptor.KcubeRequestInterceptor
import com.nio.lego.lib.core.network.interceptor.LgHttpLoggingInterceptor
import com.nio.lego.lib.core.network.interceptor.RequestParameterInterceptor
import com.nio.lego.lib.core.network.interceptor.UserAgentInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * url goes straight to DefaultFactory as the base URL; the only state this class adds is the
 * parameter callback.
 */
class AuditNetWorkFactory(url: String) : LgProvider.DefaultFactory(url) {

    // Common request parameters without the timestamp, plus the hash type
    private val commonParametersCallback: () -> Set<Pair<String, String>> = {
        val paramSet = HashSet<Pair<String, String>>()
        val commonParameters = AppContext.getCommonParameters()
        commonParameters.remove("timestamp")
        paramSet.addAll(commonParameters.entries.map { entry -> Pair(entry.key, entry.value) })
        paramSet.add(Pair("hash_type", "sha256"))
        paramSet
    }

    /**
     * Parameters are added before CommonSignatureInterceptor, so whatever it computes sees them,
     * including hash_type.
     */
    override fun getOkHttpBuilder(): OkHttpClient.Builder {
        val build = super.getOkHttpBuilder()
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(AuthorizationInterceptor { AppContext.getAccessToken() })
            .addInterceptor(RequestParameterInterceptor(commonParametersCallback))
            .addInterceptor(CommonSignatureInterceptor())
            .addInterceptor(KcubeRequestInterceptor())
            .addInterceptor(DynamicTimeoutInterceptor(60, 60, 60))
        // Logging is added last, so it records the request after every earlier interceptor has
        // changed it.
        val loggingInterceptor = LgHttpLoggingInterceptor(LgLog.get("lg-lib-audit"))
        loggingInterceptor.level(LgHttpLoggingInterceptor.Level.BODY)
        build.addInterceptor(loggingInterceptor)
        return build
    }

    /**
     * Without this converter, BaseResponse bodies could not be parsed into the audit beans.
     */
    override fun getRetrofit(baseUrl: String): Retrofit.Builder {
        return super.getRetrofit(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(NetworkConstants.gsonBuilder.create()))
    }
}
