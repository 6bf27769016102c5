/*
 * Turns the settings collected by SkyNet.Builder into one OkHttpClient and one Retrofit instance,
 * then creates service proxies from that Retrofit. The Builder setters only record values. build()
 * hands the builder to a private constructor, which copies the values into properties and then
 * assembles the client in this order: SSL, wrapped interceptors, logging, timeouts and retry,
 * hostname verifier. The finished client is attached to Retrofit along with the converter and call
 * adapter factories, and reqService delegates to the stored Retrofit.
 */
package com.solmevia.skynet.core

import com.solmevia.skynet.impl.OkForSkyInterceptor
import com.solmevia.skynet.impl.RetryIntercepter
import com.solmevia.skynet.impl.SkyLoggingEventListener
import com.solmevia.skynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.interfa.SkyNetSSLCreate
import com.solmevia.skynet.retroimpl.SkyCallDefaultAdatFactory
import com.solmevia.skynet.utils.SkyNetLogger
import com.solmevia.skynet.utils.SkyNetOkUtils
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 根据 Builder 的参数构建 OkHttpClient 和 Retrofit.
 */
 class SkyNet private constructor(
     private val baseUrl: String,
     private val skyNetSSLCreate: SkyNetSSLCreate?,
     private val skyInterceptors: List<SkyNetInterceptor>,
     private val convertFactorys: List<Converter.Factory>,
     private val callAdapterFactories: List<CallAdapter.Factory>,
     private val logger: SkyNetLogger?,
     private val config: Config?,
     private val hostnameVerifier: HostnameVerifier?
 ) {

     /**
      * Assigned only at the end of the Builder constructor's body, so every instance returned by
      * build() has it set before reqService can be called.
      */
     private lateinit var retrofit: Retrofit

     private constructor(builder: Builder) : this(
         baseUrl = builder.baseAdrUrl,
         skyNetSSLCreate = builder.skyNetSSLCreate,
         skyInterceptors = builder.skyInterceptors,
         convertFactorys = builder.convertFactorys,
         callAdapterFactories = builder.callAdapterFactories,
         logger = builder.logger,
         config = builder.config,
         hostnameVerifier = builder.hostnameVerifier
     )
    {

        val clientBuilder = OkHttpClient.Builder()
        skyNetSSLCreate?.run {
           // OkHttp takes the trust manager alongside the socket factory, and both come from the
           // same SkyNetSSLCreate.
           clientBuilder.sslSocketFactory(getSSLContext().socketFactory, getX509TrustManager())
        }

        // Each SkyNetInterceptor is adapted through OkForSkyInterceptor and added as an
        // application interceptor in registration order, so the first one added runs outermost.
        skyInterceptors.forEach { interceptor ->
            clientBuilder.addInterceptor(OkForSkyInterceptor(interceptor))
        }

        logger?.run {
            val logg = HttpLoggingInterceptor.Logger { message -> log(message) }
            val logInter = HttpLoggingInterceptor(logg).also {
                it.level = SkyNetOkUtils.getLogLevel(getLevel())
            }
            // As a network interceptor the logger sees each request actually sent, including
            // redirects and headers OkHttp adds, at the detail level mapped from getLevel().
            clientBuilder.addNetworkInterceptor(logInter)
            // 元信息的打印
            clientBuilder.eventListenerFactory(SkyLoggingEventListener.Factory(logg))
        }

        // 链接的基础配置
        config?.run {
            // Config values are read as seconds, so a default Config gives 10 s each for connect,
            // read and write.
            clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
            clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(writeTimeout, TimeUnit.SECONDS)
            // Added after the wrapped interceptors, so it sits inside them in the chain; with the
            // default retryCount of 0 no retry interceptor is installed.
            if (retryCount > 0) {
                clientBuilder.addInterceptor(RetryIntercepter(maxRetry = retryCount))
            }
        }

        hostnameVerifier?.let {
            clientBuilder.hostnameVerifier(it)
        }

        val client =  clientBuilder.build()
        // Retrofit rejects a malformed base URL here, so leaving the Builder's empty default in
        // place makes build() throw.
        val retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl)

        if(convertFactorys.isNotEmpty()){
            // Retrofit asks converter factories in the order they were added and uses the first
            // one that handles a type.
            convertFactorys.forEach { factory ->
                retrofitBuilder.addConverterFactory(factory)
            }
        }

        // 未指定 adapter 时使用默认的 adapter
        if (callAdapterFactories.isNotEmpty()) {
            callAdapterFactories.forEach { factory ->
                retrofitBuilder.addCallAdapterFactory(factory)
            }
        }else{
            // Used only when the caller registered no adapter; any custom adapter replaces this
            // default.
            retrofitBuilder.addCallAdapterFactory(SkyCallDefaultAdatFactory())
        }
        retrofit = retrofitBuilder.client(client).build()
    }

    /**
     * Every proxy created here shares the single OkHttpClient built in the constructor.
     */
    fun<T> reqService(requestObj:Class<T>):T{
        return retrofit.create(requestObj)
    }

    /**
     * SkyNet 的构建参数.
     */
     class Builder  {

         internal var baseAdrUrl:String = ""
         internal val skyInterceptors = mutableListOf<SkyNetInterceptor>()
         internal var skyNetSSLCreate: SkyNetSSLCreate? = null
         /**
          * Only one logger is kept, so a second addLogger call replaces the first.
          */
         internal var logger: SkyNetLogger? = null
         internal var config: Config? = null
         internal val convertFactorys = mutableListOf<Converter.Factory>()
         internal val callAdapterFactories = mutableListOf<CallAdapter.Factory>()
         internal var hostnameVerifier:HostnameVerifier?=null

         /**
          * 指定 adapter.
          */
         fun addCallAdapter(callAdapter:CallAdapter.Factory):Builder{
             this.callAdapterFactories.add(callAdapter)
             return this
         }

         fun addCoverterFactorys(converterFactory: Converter.Factory):Builder{
             this.convertFactorys.add(converterFactory)
             return this
         }

         /**
          * url
          */
        fun setBaseUrl(baseUrl:String):Builder{
            this.baseAdrUrl = baseUrl
            return this
        }

         fun addInterceptors(skyNetInterceptor: SkyNetInterceptor):Builder{
             this.skyInterceptors.add(skyNetInterceptor)
             return this
         }

         /**
          * 设置安全的相关
          */
         fun setSslCreate(skyNetSSLCreate: SkyNetSSLCreate?):Builder{
             this.skyNetSSLCreate = skyNetSSLCreate
             return this
         }

         fun addLogger(logger: SkyNetLogger):Builder {
             this.logger = logger
             return this
         }

         fun setConfig(config: Config):Builder{
             this.config = config
             return this
         }

         fun setHostnameVerifier(verifier: HostnameVerifier):Builder{
             this.hostnameVerifier = verifier
             return this
         }

         fun build(): SkyNet {
             return SkyNet(this)
         }

    }

    /**
     * The SkyNet constructor reads the timeouts as seconds, and only a retryCount above zero
     * installs RetryIntercepter.
     */
    data class Config(
         internal var connectTimeout:Long = 10,
         internal var readTimeout:Long = 10,
         internal var writeTimeout:Long = 10,
         internal var retryCount:Int = 0
    )
}
