/*
 * A flow producer that sets the loading flag to true when showLoading is true. It then runs block
 * in scope and emits its single result, which collectLoadingResult or handleLoadingError later
 * clears.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HttpResult<Any?>>.produceWithLoading(
    showLoading: Boolean,
    block: suspend CoroutineScope.() -> HttpResult<Any?>,
    scope: CoroutineScope,
    repository: BaseHttpRepository
) {
    if (showLoading) {
        repository.loading.postValue(true)
    }
    emit(scope.block())
}
