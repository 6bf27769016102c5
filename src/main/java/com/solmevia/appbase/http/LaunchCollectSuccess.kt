package com.solmevia.appbase.http

internal suspend fun collectSuccess(
    result: HttpResult<Any?>,
    success: suspend (HttpResult<Any?>) -> Unit,
    error: ((Throwable) -> Unit)?
) {
    try {
        // Anything thrown by success goes to error, or is dropped when error is null.
        success(result)
    } catch (e: Exception) {
        error?.invoke(e)
    }
}
