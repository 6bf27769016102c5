/*
 * Turns a one-element Flow of BaseResponse into an Either, with Left for failure and Right for
 * data, and adds Either combinators and LifecycleOwner shortcuts for LiveData. Each request
 * variant runs toDetailResponse, takes the single element, then branches on success() and status.
 * request and requestNone yield Failure, while requestWithResult yields NetworkFailure carrying a
 * NetworkResult. Throwables raised during collection become FeatureFailure.
 */
package com.nio.lego.lib.core.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single

/**
 * Composes two functions: applies this one first, then [f] to its result.
 */
infix fun <A, B, C> Function1<A, B>.c(f: Function1<B, C>): Function1<A, C> = { f(this(it)) }

/**
 * Ties body to this owner's lifecycle; the type bound admits only LiveData of Failure.
 */
fun <L : LiveData<Failure>> LifecycleOwner.failure(liveData: L, body: (Failure) -> Unit) {
    liveData.observe(this, Observer(body))
}

fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) =
    liveData.observe(this, Observer(body))

/**
 * Runs fn only on a Left and returns the same receiver, so onFailure and onSuccess can be chained.
 */
fun <L, R> Either<L, R>.onFailure(fn: (L) -> Unit): Either<L, R> =
    this.apply { if (this is Either.Left) fn(a) }

fun <L, R> Either<L, R>.onSuccess(fn: (R) -> Unit): Either<L, R> =
    this.apply { if (this is Either.Right) fn(b) }

fun <L, R> Either<L, R>.getOrElse(value: R): R =
    when (this) {
        is Either.Left -> value
        is Either.Right -> b
    }

suspend fun <T> Flow<BaseResponse<T>>.request(): Either<Failure, T> {
    return try {
        // single throws if the flow emits no element or more than one; the catch below turns that
        // into FeatureFailure with the exception message.
        this.toDetailResponse().single().let {
            if (it.success()) {
                // A successful response with null data counts as a failure, NoData, not as a
                // Right.
                it.data?.let { data ->
                    Either.Right(data)
                } ?: Either.Left(Failure.NoData)
            } else {
                when (it.status) {
                    RequestStatus.EXCEPTION_FAIL -> {
                        Either.Left(Failure.HttpError)
                    }
                    RequestStatus.SERVER_FAIL -> {
                        // The response's display text is written onto ServerError before it is
                        // wrapped in Left.
                        Failure.ServerError.apply {
                            displayMsg = it.display()
                        }.let {
                            Either.Left(it)
                        }
                    }
                    RequestStatus.AUTH_FAIL -> {
                        Either.Left(Failure.AuthFail)
                    }
                    else -> {
                        // Reached when success() is false but status is none of the three failure
                        // kinds, such as LOADING or SUCCESS.
                        Either.Left(Failure.FeatureFailure(it.debugMsg))
                    }
                }
            }
        }
    } catch (t: Throwable) {
        Either.Left(Failure.FeatureFailure(t.message))
    }
}

suspend fun Flow<BaseResponse<UseCase.None>>.requestNone(): Either<Failure, UseCase.None> {
    return try {
        this.toDetailResponse().single().let {
            if (it.success()) {
                it.data?.let { data ->
                    Either.Right(data)
                } ?: Either.Right(UseCase.None())
            } else {
                when (it.status) {
                    RequestStatus.EXCEPTION_FAIL -> {
                        Either.Left(Failure.HttpError)
                    }
                    RequestStatus.SERVER_FAIL -> {
                        Failure.ServerError.apply {
                            displayMsg = it.display()
                        }.let {
                            Either.Left(it)
                        }
                    }
                    RequestStatus.AUTH_FAIL -> {
                        Either.Left(Failure.AuthFail)
                    }
                    else -> {
                        Either.Left(Failure.FeatureFailure(it.debugMsg))
                    }
                }
            }
        }
    } catch (t: Throwable) {
        Either.Left(Failure.FeatureFailure(t.message))
    }
}

/**
 * Left is rewrapped with its value under the new right type; Right hands its value to fn, whose
 * Either is returned.
 */
fun <T, L, R> Either<L, R>.flatMap(fn: (b: R) -> Either<L, T>): Either<L, T> =
    when (this) {
        is Either.Left -> Either.Left(this.a)
        is Either.Right -> fn(this.b)
    }

/**
 * Composes fn with right and hands the result to flatMap, so only Right values are transformed.
 */
fun <T, L, R> Either<L, R>.map(fn: (b: R) -> T): Either<L, T> = this.flatMap(fn.c(::right))

suspend fun <T> Flow<BaseResponse<T>>.requestWithResult(): Either<NetworkFailure, T> {
    return try {
        this.toDetailResponse().single().let {
            if (it.success()) {
                it.data?.let { data ->
                    Either.Right(data)
                } ?: Either.Left(NetworkFailure.NoData)
            } else {
                when (it.status) {
                    RequestStatus.EXCEPTION_FAIL -> {
                        Either.Left(NetworkFailure.HttpError)
                    }
                    RequestStatus.SERVER_FAIL -> {
                        NetworkFailure.ServerError.apply {
                            // Unlike request, the failure keeps the response's resultCode together
                            // with its display text in a NetworkResult.
                            result = NetworkResult(it.resultCode, it.display())
                        }.let {
                            Either.Left(it)
                        }
                    }
                    RequestStatus.AUTH_FAIL -> {
                        Either.Left(NetworkFailure.AuthFail)
                    }
                    else -> {
                        // Here the message comes from debugMsg rather than display().
                        Either.Left(NetworkFailure.FeatureFailure(NetworkResult(it.resultCode, it.debugMsg)))
                    }
                }
            }
        }
    } catch (t: Throwable) {
        // Exceptions carry no server code, so APP_ERROR fills the code and the exception message
        // fills the text.
        Either.Left(NetworkFailure.FeatureFailure(NetworkResult(ResultCode.APP_ERROR, t.message)))
    }
}
