/*
 * Turns a request failure into a BaseResponse. An HTTP 403 reply whose JSON error body carries
 * result_code "client_is_denied" gets a delayed, crowd-specific response. Every other failure ends
 * in newException.
 */
package com.nio.lego.lib.core.network

import com.nio.lego.lib.core.R

import kotlinx.coroutines.delay

import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

class CrowdedResponse<T> : BaseResponse<T>() {

    companion object {

        private fun is403(throwable: Throwable?): Boolean {
            if (throwable !is HttpException) {
                return false
            }
            return throwable.response()?.code() == 403
        }

        /**
         * Any non-403 throwable, or a 403 without a response or error body, goes straight to
         * newException.
         */
        suspend fun <T> dispatchException(throwable: Throwable?): BaseResponse<T> = when {
            is403(throwable).not() -> newException(throwable)
            else -> when (val response = (throwable as HttpException).response()) {
                null -> newException(throwable)
                else -> when (val errBody = response.errorBody()) {
                    null -> newException(throwable)
                    else -> {
                        // string() consumes the OkHttp body, so it is read only once here and
                        // reused below.
                        val contentString = errBody.string()
                        // A body that is not JSON gives an empty result code and takes the
                        // else branch.
                        val resultCode = runCatching {
                            JSONObject(contentString).optString("result_code")
                        }.getOrDefault("")
                        when (resultCode) {
                            "client_is_denied" -> {
                                // Suspends the calling coroutine for 5000 ms before returning the
                                // denied response.
                                delay(5000)
                                CrowdedResponse<T>().apply {
                                    status = RequestStatus.EXCEPTION_FAIL
                                    this.resultCode = resultCode
                                    this.debugMsg = throwable.message
                                    this.displayMsg =
                                        getString(R.string.lg_lib_core_network_crowd_error_hint)
                                    this.throwable = throwable
                                }
                            }

                            else -> {
                                // The original body was already read, so a fresh HttpException is
                                // built from the saved text, content type and raw response for
                                // later readers.
                                newException(HttpException(Response.error<T>(contentString.toResponseBody(errBody.contentType()), response.raw())))
                            }
                        }
                    }
                }
            }
        }

    }

}
