package com.nio.lego.lib.core.network.calladapter.flow

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.awaitResponse

/**
 * Lets a service method return Flow<T>: the call runs when the flow is collected and emits the
 * body, or throws HttpException for a non-2xx reply. Other return types are left to the next
 * factory.
 */
class FlowCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java || returnType !is ParameterizedType) return null
        return BodyCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class BodyCallAdapter<T : Any>(private val type: Type) : CallAdapter<T, Flow<T?>> {
        override fun responseType(): Type = type

        override fun adapt(call: Call<T>): Flow<T?> = flow {
            val response = call.clone().awaitResponse()
            if (!response.isSuccessful) throw HttpException(response)
            emit(response.body())
        }
    }

    companion object {
        fun create(): FlowCallAdapterFactory = FlowCallAdapterFactory()
    }
}
