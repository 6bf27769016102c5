/*
 * Error hook that clears the loading flag when it was raised.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HttpResult<Any?>>.launchWithMainPreLaunchOnError(
    showLoading: Boolean,
    repository: BaseHttpRepository,
    error: (code: Int, message: String?) -> Unit,
    cause: Throwable
) {
    if (showLoading) {
        //相当于调用了loading.postValue(false);
       repository.loading.postValue(false)
    }

    // Cancellations that the repository attributes to the client are not reported; any other cause
    // reaches error with code -1.
    if (!repository.canceledByClient(cause)) {
        error(-1, repository.getExceptionMsg(cause))
    }
}
