/*
 * Runs preLaunch and then block on IO, passing preLaunch's result into block, and emits the one
 * result to the collector.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * IO 线程执行 [preLaunch] 与 [block]，并向 [collector] emit 结果。
 */
internal suspend fun BaseHttpRepository.threadPreLaunchFlow(
    collector: FlowCollector<HttpResult<Any?>>,
    showLoading: Boolean,
    block: suspend CoroutineScope.(Any?) -> HttpResult<Any?>,
    preLaunch: suspend CoroutineScope.() -> Any?,
) {
    if (showLoading) {
        loading.postValue(true)
    }
    // If preLaunch or block throws, nothing is emitted and loading stays true.
    val result = withContext(Dispatchers.IO) {
        val pre = preLaunch()
        block(pre)
    }
    collector.emit(result)
}
