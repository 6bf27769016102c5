/*
 * Runs block as a one-value flow on Dispatchers.IO and hands its result to collectSuccess in the
 * collector's context. A throw from block reaches error through catch, or is dropped when error is
 * null.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun CoroutineScope.launchFlow(
    block: suspend CoroutineScope.() -> HttpResult<Any?>,
    error: ((Throwable) -> Unit)?,
    success: suspend (HttpResult<Any?>) -> Unit
) {
    flow {
        // A throw from success happens downstream of catch, so collectSuccess handles it instead.
        emit(block())
    }.onStart { }
        .flowOn(Dispatchers.IO)
        .catch { e ->
            error?.invoke(e)
        }
        .onCompletion { }
        .collectLatest { result ->
            collectSuccess(result, success, error)
        }
}
