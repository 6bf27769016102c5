/*
 * Flow body for a two-step request: an optional loading signal, then a preLaunch step on the main
 * dispatcher whose result feeds the main request block.
 */
package com.solmevia.appbase.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HttpResult<Any?>>.launchWithMainPreLaunchCollect(
    showLoading: Boolean,
    scope: CoroutineScope,
    block: suspend (CoroutineScope, Any?) -> HttpResult<Any?>,
    repository: BaseHttpRepository,
    preLaunch: suspend (scope: CoroutineScope) -> Any?
) {
    // Because async is awaited at once, the steps run strictly in order; an exception from
    // preLaunch or block leaves this function before anything is emitted.
    run {
        //相当于调用了loading.postValue(true);
        if (showLoading) {
            repository.loading.postValue(true)
        }
        //运行第一个子协程主要解决的是先请求某个接口，并获取数据再请求下个接口
        val dataResultReference = scope.async(Dispatchers.Main) {
            //第一步：运行第一个子协程并获取结果（该子协程运行在主线程）
            preLaunch(this)
        }
        //第二步：先运行第一个子协程并获取数据（该子协程运行在主线程）
        val data = dataResultReference.await()
        //第三步：再根据第一个子协程的结果进行请求
        block(scope, data)
    }.let {
        // Emits exactly one HttpResult per collection, only after block returns.
        emit(it)
    }
}
