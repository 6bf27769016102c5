/*
 * Completion hook that invokes complete if it is non-null and ignores cause.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HttpResult<Any?>>.launchWithMainPreLaunchOnComplete(
    complete: (() -> Unit)?,
    cause: Throwable?
) {
    complete?.invoke()
}
