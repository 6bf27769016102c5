/*
 * A flow error hook that clears the loading flag when it was shown. It then reports the throwable
 * to error as code -1 with getExceptionMsg's text, unless canceledByClient(e) is true.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HttpResult<Any?>>.handleLoadingError(
    e: Throwable,
    showLoading: Boolean,
    repository: BaseHttpRepository,
    error: (Int, String?) -> Unit
) {
    if (showLoading) {
        repository.loading.postValue(false)
    }
    if (!repository.canceledByClient(e)) {
        error(-1, repository.getExceptionMsg(e))
    }
}
