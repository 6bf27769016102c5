/*
 * Extension helpers that convert dp with the shared density, test whether a context can still be
 * used, and run a suspend request as a one-shot flow. The launch helpers send the value, the error
 * and the completion to a caller block that fills a ResultWrapper's handlers. Because each event
 * helper builds a fresh wrapper and runs that block again, the block runs once per fired event.
 */
package com.solmevia.skyupdate.utils

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.solmevia.skydesign.utils.getDensity
import com.solmevia.skylog.SkyLog
import com.solmevia.skyupdate.basesdk.net.FastNet
import com.solmevia.skyupdate.data.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlin.math.roundToInt

/**
 * Rounds to the nearest pixel: a density of 2.75 times 10f gives 27.5, which becomes 28.
 */
fun Float.dp2px(): Int =
    (getDensity() * this).roundToInt()

fun Int.dp2px(): Int =
    (getDensity() * this).roundToInt()

inline fun <reified T> Any.create(): T = FastNet.create(T::class.java)

/**
 * A null context counts as destroyed; any non-Activity context counts as alive.
 */
fun Context?.checkActivityDestroyed(): Boolean {
    if (this == null) {
        return true
    }
    if (this is Activity) {
        return this.isDestroyed || this.isFinishing
    }
    return false
}

fun <T> ((ResultWrapper<T>) -> Unit)?.onSuccess(data: T?) {
    this?.run {
        // The caller's block only sets handlers on this new wrapper, so the handler it sets is
        // called right after it runs; a null block makes the call do nothing.
        val wrapper = ResultWrapper<T>()
        this.invoke(wrapper)
        // map payloads are not passed on to the success callback
        if (data is Map<*, *>) {
            wrapper.onSuccess?.invoke(null)
        } else wrapper.onSuccess?.invoke(data)
    }
}

fun <T> ((ResultWrapper<T>) -> Unit)?.onFailed(
    errorCode: Int?,
    errorMsg: String?
) {
    this?.run {
        val wrapper = ResultWrapper<T>()
        this.invoke(wrapper)
        // Both launch helpers always pass 0 as the error code.
        wrapper.onFailed?.invoke(errorCode, errorMsg)
    }
}

fun <T> ((ResultWrapper<T>) -> Unit)?.onComplete() {
    this?.run {
        val wrapper = ResultWrapper<T>()
        this.invoke(wrapper)
        wrapper.onComplete?.invoke()
    }
}


inline fun <reified T> GlobalScope.launch(
    showLoading: Boolean? = false,
    noinline request: suspend () -> T,
    noinline result: ((ResultWrapper<T>) -> Unit)? = null
) {

    // On failure the exception passes through onCompletion before catch, so onComplete fires
    // before onFailed.
    this.launch(Dispatchers.IO) {
        flow { //创建flow流对象
            emit(request.invoke())
        }.onStart {
            if (showLoading == true) {

            }
        }.onCompletion {
            if (showLoading == true) {

            }
            result.onComplete()
        }.flowOn(Dispatchers.IO)// 指定异步线程
            .catch { e ->
                e.localizedMessage?.let { SkyLog.e("GlobalScope FlowExtError", it) }
                result.onFailed(0, e.localizedMessage)
            }.collect {
                result.onSuccess(it)
            }
    }
}

inline fun <reified T> LifecycleOwner.launch(
    showLoading: Boolean? = false,
    noinline request: suspend () -> T,
    noinline result: ((ResultWrapper<T>) -> Unit)? = null
) {
    // flowWithLifecycle collects only while the owner is at least STARTED and restarts the
    // upstream on each return, so the request can run again; lifecycleScope cancels it on destroy.
    this.lifecycleScope.launch {
        kotlinx.coroutines.flow.flow { //创建flow流对象
            emit(request.invoke())
        }.onStart {
            if (showLoading == true)
                showLoading()
        }.onCompletion {
            if (showLoading == true)
                dismissLoading()
            result.onComplete()
        }.flowWithLifecycle(lifecycle)//请求生命周期感知
            .catch { e ->
                e.localizedMessage?.let { SkyLog.e("FlowExtError", it) }
                result.onFailed(0, e.localizedMessage)
            }.collect {
                result.onSuccess(it)
            }
    }
}

fun ByteArray?.toStr(): String {
    if (null == this) {
        return ""
    }
    // Decodes with the platform default charset.
    return String(this)
}

fun SkyLog.completeLog(tag: String, content: String) {
    val length = content.length
    // Content of exactly 4000 characters goes through the loop as a single chunk.
    if (length < 4000) {
        i(tag, content)
        return
    }
    var startIdx = 0
    val once = 4000
    // Logs fixed 4000-character slices, so 9000 characters print as 4000, 4000 and 1000.
    while (startIdx < length) {
        val end = (startIdx + once).coerceAtMost(length)
        val substring = content.substring(startIdx, end)
        i(tag, substring)
        startIdx = end
    }
}

// region condition operators
inline fun <T> Boolean?.judge(trueValue: T, falseValue: T): T =
    if (this == true) trueValue else falseValue


fun LifecycleOwner.showLoading() {

}

fun LifecycleOwner.dismissLoading() {

}
