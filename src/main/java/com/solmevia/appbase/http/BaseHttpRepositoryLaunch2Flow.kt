/*
 * Runs a repository request as a single-use flow whose stages are built by the launch2 helpers
 * from the same arguments. The flow is built by launch2Collect, which receives block, this scope
 * and the repository. The chain then runs the start hook, shifts upstream work to IO, routes
 * failures to the error hook and runs the completion hook. The collected result goes to the
 * success handler.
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

internal suspend fun CoroutineScope.launch2Flow(
    showLoading: Boolean,
    block: suspend CoroutineScope.() -> HttpResult<Any?>,
    repository: BaseHttpRepository,
    error: (code: Int, message: String?) -> Unit,
    complete: (() -> Unit)?,
    strictMode: Boolean,
    success: (data: Any?) -> Unit,
    autoDismissLoading: Boolean
) {
    // flowOn(Dispatchers.IO) affects only the stages above it, the flow body and onStart, while
    // catch, onCompletion and collectLatest stay in the caller's context.
    flow(launch2Collect(showLoading, block, this, repository))
        .onStart(launch2OnStart())
        .flowOn(Dispatchers.IO)
        .catch(launch2OnError(showLoading, repository, error))
        .onCompletion(launch2OnComplete(complete))
        .collectLatest(
            launch2CollectLatest(strictMode, showLoading, success, repository, error, autoDismissLoading)
        )
}
