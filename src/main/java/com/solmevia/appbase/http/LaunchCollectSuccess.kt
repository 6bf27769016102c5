package com.solmevia.appbase.http

import kotlin.coroutines.cancellation.CancellationException

internal suspend fun collectSuccess(
    result: HttpResult<Any?>,
    success: suspend (HttpResult<Any?>) -> Unit,
    error: ((Throwable) -> Unit)?
) {
    try {
        // Anything thrown by success, except cancellation, goes to error, or is dropped when error is null.
        success(result)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        error?.invoke(e)
    }
}
