/*
 * A flow completion hook that runs complete, if given, and ignores cause.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HttpResult<Any?>>.onCompletionCallback(
    cause: Throwable?,
    complete: (() -> Unit)?
) {
    complete?.invoke()
}
