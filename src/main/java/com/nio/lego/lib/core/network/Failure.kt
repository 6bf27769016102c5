package com.nio.lego.lib.core.network

/**
 * Why a request gave no value. The fixed failures are singletons; FeatureFailure carries the
 * server's or the exception's message.
 */
open class Failure(val message: String?) {
    object NoData : Failure("NoData")

    object ServerError : Failure("ServerError") {
        var displayMsg: String? = null
    }

    object HttpError : Failure("HttpError")

    object AuthFail : Failure("AuthFail")

    class FeatureFailure(message: String?) : Failure(message)
}
