/*
 * Runs one request as a flow. The body built by launchFlowBlock and the launchOnStart hook run on
 * Dispatchers.IO, because both sit upstream of flowOn. A thrown failure goes to handleLaunchError,
 * and the complete callback runs in either case. An emitted result reaches handleLaunchResult.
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

internal suspend fun BaseHttpRepository.launchWithThreadPreLaunchBody(
  showLoading: Boolean,
  block: suspend CoroutineScope.(Any?) -> HttpResult<Any?>,
  preLaunch: (suspend CoroutineScope.() -> Any?)?,
  error: (errCode: Int, errMsg: String) -> Unit,
  complete: (() -> Unit)?,
  strictMode: Boolean,
  success: (Any?) -> Unit,
  autoDismissLoading: Boolean
) {
  flow(launchFlowBlock(showLoading, this, block, preLaunch))
    .onStart { launchOnStart() }
    .flowOn(Dispatchers.IO)
    .catch { e ->
      handleLaunchError(showLoading, error, e)
    }
    .onCompletion { launchComplete(complete) }
    .collectLatest { result ->
      handleLaunchResult(strictMode, showLoading, success, error, autoDismissLoading, result)
    }
}
