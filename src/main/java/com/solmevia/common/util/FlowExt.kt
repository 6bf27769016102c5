/*
 * Adds LifecycleOwner extensions that run suspend work in lifecycleScope. The generic launch wraps
 * the request in a one-value flow, runs it on IO, brackets it with the optional LoadingChunk
 * callbacks, and hands the value or error to the result callbacks.
 */
package com.solmevia.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solmevia.common.bean.LoadingChunk
import com.solmevia.common.bean.ResultWrapper
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Passes a null result callback, so the request's return value is dropped.
 */
fun LifecycleOwner.launch(loadingChunk : (LoadingChunk.() -> Unit)? = null,block:suspend () -> Unit){
    launch(loadingChunk, block, result = null,)
}
/**
 * repeatOnLifecycle restarts block each time the owner reaches state and cancels it when it falls
 * below.
 */
fun LifecycleOwner.launchAndRepeatOnLifecycle(state : Lifecycle.State,block:suspend CoroutineScope.() -> Unit){
    lifecycleScope.launch {
        repeatOnLifecycle(state,block)
    }
}

fun <T> LifecycleOwner.launch(
    loadingChunk : (LoadingChunk.() -> Unit)? = null,
    request:suspend () -> T,
    result: (ResultWrapper<T>.() -> Unit)?=null
){
    // Offline: the request is not started at all
    if(!NetUtil.isNetworkConnected()){
        // Returns before the chunk is built, so no loading or result callbacks run when offline.
        return
    }
    val chunk = loadingChunk?.let { LoadingChunk().apply(it) }
    lifecycleScope.launch {
        // The first flowOn moves only this upstream, so request() runs on IO while the later
        // stages run on Main.
        flow { emit(request()) }
            .flowOn(Dispatchers.IO)
            .onStart {
                chunk?.showLoading?.invoke()
            }.onCompletion {
                // onCompletion also runs after an error or cancellation, so loading is dismissed
                // in every case.
                chunk?.dismissLoading?.invoke()
                result.onComplete()
            }.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .catch { throws->
                throws.localizedMessage?.let {
                    SkyLog.e("SkyNetError",throws, it)
                }
                // The failure code is always 0, and the message may be null.
                result.onFailed(0,throws.localizedMessage)
            }.flowOn(Dispatchers.Main)
            .collect {
                result.onSuccess(it)
            }

    }

}
