/*
 * Runs one request as a flow: the preLaunch result is passed to block on the IO dispatcher, and
 * the single HttpResult is collected in the caller's context and routed to success or error. The
 * loading flag is posted true first. It is posted false on every failure, but on success only when
 * autoDismissLoading is set. complete runs after both paths.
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

/**
 * [launchWithMainPreLaunch] 的流程：IO 线程执行请求，成功回调 [success]（传入 [HttpResult] 的 data），
 * 失败回调 [error]（无错误信息时使用默认文案）。[strictMode] 时用 [isSucc1] 判断成功，否则用 [isSucc2]。
 */
@Suppress("LongParameterList")
internal suspend fun CoroutineScope.runMainPreLaunch(
    repository: BaseHttpRepository,
    showLoading: Boolean,
    block: suspend CoroutineScope.(Any?) -> HttpResult<Any?>,
    preLaunch: suspend CoroutineScope.() -> Any?,
    error: (Int, String?) -> Unit,
    complete: () -> Unit,
    strictMode: Boolean,
    success: (Any?) -> Unit,
    autoDismissLoading: Boolean,
) {
    flow {
        if (showLoading) {
            repository.loading.postValue(true)
        }
        // block receives only what preLaunch returns, so preLaunch must finish first.
        val preRe = preLaunch()
        emit(
            block(
                preRe
            )
        )
    }.onStart {
    }.flowOn(Dispatchers.IO)
        .catch {
            // catch sees only exceptions from the flow builder, not those thrown while collecting.
            if (showLoading) {
                repository.loading.postValue(false)
            }
            // For example, an HttpBusException with errorCode 2001 yields 2001, and a plain
            // IOException yields -1.
            val code = when (it) {
                is HttpException -> it.code
                is HttpBusException -> it.errorCode
                else -> -1
            }
            val msg = handleException(it, if (it is HttpBusException) it.message else "请求失败，请稍后再试")
            error(code, msg)
        }.onCompletion {
            // This runs after normal completion and also after the catch handler has reported a
            // failure.
            complete()
        }.collectLatest {
            val ok = if (strictMode) it.isSucc1() else it.isSucc2()
            if (ok) {
                // If autoDismissLoading is false, the flag stays true after success, so the caller
                // must clear it.
                if (showLoading && autoDismissLoading) {
                    repository.loading.postValue(false)
                }
                success(it.data)
            } else {
                if (showLoading) {
                    repository.loading.postValue(false)
                }
                when (it.errorCode) {
                    10015 -> {
                        // 错误码 10015 交给仓库的统一错误处理，不走调用方的 error
                        repository.onCoroutineError(
                            it.errorCode,
                            it.errorMsg ?: "请求失败，请稍后再试"
                        )
                    }
                    else -> {
                        error(it.errorCode, it.errorMsg ?: "请求失败，请稍后再试")
                    }
                }

            }
        }
}
