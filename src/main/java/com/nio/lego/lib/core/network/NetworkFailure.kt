/*
 * Defines the fixed network failures as singletons, plus FeatureFailure for a custom
 * NetworkResult. Each passes its result's message up to Failure.
 */
package com.nio.lego.lib.core.network

import androidx.annotation.Keep

@Keep
sealed class NetworkFailure(var result: NetworkResult) : Failure(result.message) {
    object NoData : NetworkFailure(NetworkResult("no_data", "NoData"))

    object ServerError : NetworkFailure(NetworkResult("server_error", "ServerError"))

    object HttpError : NetworkFailure(NetworkResult("http_error", "HttpError"))

    object AuthFail : NetworkFailure(NetworkResult("auth_fail", "AuthFail"))

    class FeatureFailure(result: NetworkResult) : NetworkFailure(result)
}
