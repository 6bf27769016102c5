/*
 * Retrofit call adapter factory that claims service methods returning SkyCall<T> and wraps
 * Retrofit's Call in SkyCallDefaultImpl.
 */
package com.solmevia.skynet.retroimpl

import com.solmevia.skynet.impl.SkyCallDefaultImpl
import com.solmevia.skynet.interfa.SkyCall
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class SkyCallDefaultAdatFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null makes Retrofit try the next registered factory.
        if (getRawType(returnType) != SkyCall::class.java) return null
        // A raw SkyCall gives no body type, so it fails with IllegalStateException.
        check(returnType is ParameterizedType) { "SkyCall must have generic type (e.g., SkyCall<ResponseBody>)" }
        // For SkyCall<? extends Foo> this yields Foo, which the converter must produce.
        val responseType = getParameterUpperBound(0, returnType)
        return SkyHandlingCallAdapter<Any>(responseType)
    }

    class SkyHandlingCallAdapter<R>(
        private val responseType: Type
    ) : CallAdapter<R, SkyCall<R>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<R>): SkyCall<R> = SkyCallDefaultImpl(call)
    }
}
