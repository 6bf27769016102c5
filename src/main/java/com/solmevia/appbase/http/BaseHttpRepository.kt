/*
 * Runs network calls in a caller-supplied coroutine scope and turns their results and failures
 * into callbacks and toast messages. Each launch variant wraps the request block in a one-shot
 * flow and filters out client cancellations in catch. On collect it waits 100 ms and dispatches on
 * HttpResult status to success or error, then onFinally. Exceptions are mapped to user-facing
 * messages by type and HTTP status code, and onCoroutineError shows them as a long toast on the UI
 * thread. A process-wide map of per-API AtomicBoolean flags lets callers mark a request as running
 * with request and unRequest, and query it with isRequesting.
 */
package com.solmevia.appbase.http

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonParseException
import com.solmevia.appbase.BaseApplication
import com.solmevia.appbase.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Request blocks run with the launching scope as receiver and return an HttpResult; the PreLaunch
 * variants also receive whatever preLaunch returned, which may be null.
 */
typealias BlockCallback = suspend CoroutineScope.() -> HttpResult<Any>
typealias PreLaunchBlockCallback = suspend CoroutineScope.(Any?) -> HttpResult<Any>
typealias SuccessCallback = (HttpResult<Any>) -> Unit
typealias ErrorCallback = suspend (Throwable) -> Unit
typealias PreLaunchCallback = suspend CoroutineScope.() -> Any?
typealias FinallyCallback = () -> Unit

//不同的接口同步 标志
internal val SYNC_FLAGS = hashMapOf<String, AtomicBoolean>()

/**
 * The scope decides which thread launched work starts on; the loading LiveData is handed out
 * through getLoading.
 */
open class BaseHttpRepository(
    private val coroutine: CoroutineScope,
    internal val loading: MutableLiveData<Boolean>,
) {

    private val TAG = "BaseRepository"

    // Stored once so the launch methods can compare identity with !== and skip their own toast
    // when this default, which already toasts, is in use.
    private val defaultError: ErrorCallback = ::handleThrowable

    /**
     * 判断异常是否由用户主动取消
     */
    internal fun canceledByClient(exception: Throwable): Boolean {
        // A CancellationException counts as client-initiated, and so does an IOException whose
        // message is exactly "Canceled"; any other IOException is treated as a real failure.
        val isCancelException = exception is CancellationException
        return isCancelException || (exception is IOException) && "Canceled" == exception.message
    }

    internal fun getExceptionMsg(e: Throwable): String {


        // Branches are checked in order and the first match wins; for example a
        // SocketTimeoutException gives the timeout text, while an IllegalStateException falls
        // through to the generic failure text.
        return when (e) {
            is UnknownHostException -> {
                "当前网络不可用，请稍后重试"
            }

            is SocketTimeoutException -> {
                "网络连接超时，请稍后重试"
            }

            is HttpException -> {
                // HTTP error responses get a message chosen by status code.
                convertStatusCode(e)
            }


            is JsonParseException
            , is android.net.ParseException
            , is JSONException -> {
                "数据解析错误"
            }

            is ConnectException -> {
                "无法连接到网络"
            }

            is javax.net.ssl.SSLException -> {
                "证书出错，请稍后再试"
            }

            else -> {
                "请求失败，请稍后再试"
            }
        }
    }

    /**
     * 转换错误数据
     */
    private fun convertStatusCode(httpException: HttpException): String {
        // Only 500, 404, 403, 307 and 429 have fixed texts; any other code, such as 401, returns
        // the status message Retrofit read from the response.
        return when {
            httpException.code() == 500 -> {
                "服务器发生错误"
            }

            httpException.code() == 404 -> {
                "请求地址不存在"
            }

            httpException.code() == 403 -> {
                "请求被服务器拒绝"
            }

            httpException.code() == 307 -> {
                "请求被重定向到其他页面"
            }

            httpException.code() == 429 -> {
                "系统繁忙"
            }

            else -> {
                httpException.message()
            }
        }
    }

    internal fun handleThrowable(e: Throwable) {
        val errMsg = getExceptionMsg(e)
        // Shows the toast through onCoroutineError, which posts to the UI thread when needed.
        onCoroutineError(null, errMsg)
    }

    fun getLoading() = loading

    // This is the simplest variant, with no status check, no delay and no onFinally. success gets
    // the block's result, and a thrown exception goes to error, or is dropped when error is null.
    fun launch(
        block: BlockCallback,
        success: suspend (HttpResult<Any>) -> Unit = {},
        error: ((Throwable) -> Unit)? = { handleThrowable(it) },
    ): Job {
        return coroutine.launch {
            flow {
                emit(block.invoke(this@launch))
            }.onStart {
            }.catch { exception ->
                error?.invoke(exception)
            }.onCompletion {
            }.collect {
                success(it)
            }
        }
    }


    fun launch2(
        block: BlockCallback,
        success: SuccessCallback = {},
        error: ErrorCallback = defaultError,
        onFinally: FinallyCallback? = null,
        showErrorToast: Boolean = true,
        toastActiveCurrThreadToast: Boolean = false,
        cancelPreviousSameRequest: Boolean = true,
    ): Job {
        return coroutine.launch {
            // The key is the runtime class name of the block. With cancelPreviousSameRequest, the
            // entry is replaced by a fresh false flag before the block runs.
            val apiName = block.javaClass.name
            //替换掉上一个同名接口请求 为最新的block
            if (cancelPreviousSameRequest) SYNC_FLAGS.put(apiName, AtomicBoolean(false))
            flow {
                emit(block.invoke(this@launch))
            }.catch { exception ->
                //流取消异常不回调错误 否则会有toast框弹出
                if (!canceledByClient(exception)) {
                    error(exception)
                    // When error is defaultError, this extra toast is skipped because
                    // handleThrowable already shows one; a custom error with showErrorToast true
                    // gets the mapped message here.
                    if (showErrorToast && error !== defaultError)
                        getExceptionMsg(exception).let {
                            onCoroutineError(null, it)
                        }
                    // Here onFinally runs only after failures that are not cancellations, so a
                    // cancelled request ends with no callback at all.
                    onFinally?.invoke()
                }
            }.collect {
                // Each result waits 100 ms before dispatch; if the job is cancelled during that
                // wait, delay throws and no callback runs.
                delay(100)
                //统一处理结果
                when (it.status) {
                    // Statuses other than STATUS_SUCCEEDED and STATUS_ERROR are dropped without
                    // any callback. onFinally runs after success and after an error.
                    HttpResult.STATUS_SUCCEEDED -> {
                        success(it)
                        onFinally?.invoke()
                    }

                    HttpResult.STATUS_ERROR -> {
                        // Server-reported errors reach error as a plain Exception carrying msg.
                        // With the default error, getExceptionMsg maps that to the generic failure
                        // text, while the toast below shows msg itself.
                        error(Exception(it.msg))
                        it.msg.let {
                            if (showErrorToast)
                                onCoroutineError(null, it)
                        }
                        onFinally?.invoke()
                    }
                }
            }
        }
    }

    /**
     * 用于需要在请求前执行某些逻辑,主线程中执行
     * 例如显示加载动画
     * 一般在viewModel或者Activity中使用
     */
    fun launchWithMainPreLaunch(
        preLaunch: PreLaunchCallback,
        block: PreLaunchBlockCallback,
        success: SuccessCallback = {},
        error: ErrorCallback = defaultError,
        onFinally: FinallyCallback? = null,
        showErrorToast: Boolean = true,
        toastActiveCurrThreadToast: Boolean = false,
        cancelPreviousSameRequest: Boolean = true,
    ): Job {
        return coroutine.launch {
            val apiName = block.javaClass.name
            //替换掉上一个同名接口请求 为最新的block
            if (cancelPreviousSameRequest) SYNC_FLAGS.put(apiName, AtomicBoolean(false))
            // preLaunch runs in the scope's own context, after the flag update and before the
            // block, and its return value is passed to block. An exception thrown by preLaunch is
            // outside the flow, so catch never sees it.
            val preLaunchResult = preLaunch()
            flow {
                emit(block.invoke(this@launch, preLaunchResult))
            }.catch { exception ->
                //流取消异常不回调错误 否则会有toast框弹出
                if (!canceledByClient(exception)) {
                    error(exception)
                    if (showErrorToast && error !== defaultError)
                        getExceptionMsg(exception).let {
                            onCoroutineError(null, it)
                        }
                    onFinally?.invoke()
                }

            }.collect {
                delay(100)
                //统一处理结果
                when (it.status) {
                    HttpResult.STATUS_SUCCEEDED -> {
                        success(it)
                        onFinally?.invoke()
                    }

                    HttpResult.STATUS_ERROR -> {
                        error(Exception(it.msg))
                        it.msg.let {
                            if (showErrorToast)
                                onCoroutineError(null, it)
                        }
                        onFinally?.invoke()
                    }
                }
            }
        }
    }

    /**
     * 用于需要在请求前执行某些逻辑,非主线程中执行
     * 例如搜索历史持久化 换行符回调之类的
     * 一般在viewModel或者Activity中使用
     */
    fun launchWithThreadPreLaunch(
        preLaunch: PreLaunchCallback,
        block: PreLaunchBlockCallback,
        success: SuccessCallback = {},
        error: ErrorCallback = defaultError,
        onFinally: FinallyCallback? = null,
        showErrorToast: Boolean = true,
        toastActiveCurrThreadToast: Boolean = false,
        cancelPreviousSameRequest: Boolean = true,
    ): Job {
        return coroutine.launch {
            val apiName = block.javaClass.name
            //替换掉上一个同名接口请求 为最新的block
            if (cancelPreviousSameRequest) SYNC_FLAGS.put(apiName, AtomicBoolean(false))
            // Everything below runs on the IO dispatcher, including preLaunch, the block and all
            // callbacks; toasts still reach the UI thread through onCoroutineError.
            withContext(Dispatchers.IO) {
                val preLaunchResult = preLaunch()
                flow {
                    emit(block.invoke(this@withContext, preLaunchResult))
                }.catch { exception ->
                    //流取消异常不回调错误 否则会有toast框弹出
                    if (!canceledByClient(exception)) {
                        error(exception)
                        if (showErrorToast && error !== defaultError)
                            getExceptionMsg(exception).let {
                                onCoroutineError(null, it)
                            }
                    }
                    // Unlike the other variants, onFinally here also runs when the failure was a
                    // client cancellation.
                    onFinally?.invoke()
                }.collect {
                    delay(100)
                    //统一处理结果
                    when (it.status) {
                        HttpResult.STATUS_SUCCEEDED -> {
                            success(it)
                            onFinally?.invoke()
                        }

                        HttpResult.STATUS_ERROR -> {
                            error(Exception(it.msg))
                            it.msg.let {
                                if (showErrorToast)
                                    onCoroutineError(null, it)
                            }
                            onFinally?.invoke()
                        }
                    }
                }

            }
        }
    }

    /**
     * 接口是否在请求中
     */
    fun isRequesting(apiName: () -> String): Boolean {
        // An unknown name is registered as not requesting and reports false, and apiName is called
        // again for that insert. For example, the first call for "login" stores false and returns
        // false; after request it returns true.
        SYNC_FLAGS[apiName()].apply {
            if (this == null) {
                SYNC_FLAGS[apiName()] = AtomicBoolean(false)
            } else
                return this.get()
        }
        return false
    }

    /**
     * 请求中
     */
    fun request(apiName: () -> String) {
        // Marks the API as running, creating the flag if it is absent. Pair it with unRequest when
        // the call ends, otherwise isRequesting keeps returning true.
        SYNC_FLAGS[apiName()].apply {
            if (this == null) {
                SYNC_FLAGS[apiName()] = AtomicBoolean(true)
            } else
                this.set(true)
        }
    }

    /**
     * 请求完毕
     */
    fun unRequest(apiName: () -> String) {
        // Clears the flag, creating it as false if the name was never seen.
        SYNC_FLAGS[apiName()].apply {
            if (this == null) {
                SYNC_FLAGS[apiName()] = AtomicBoolean(false)
            } else
                this.set(false)
        }
    }

    // 协程错误回调
    fun onCoroutineError(ret: Int?, msg: String? = null) {
        // A null or empty msg falls back to a generic weak-network text; the toast uses the
        // application context and LENGTH_LONG.
        val context: Context = BaseApplication.context
        if (ThreadUtils.isMainThread)
            Toast.makeText(
                context,
                if (msg.isNullOrEmpty()) "当前网络不给力，请稍后再试"
                else msg,
                Toast.LENGTH_LONG
            ).show()
        else {
            // Off the main thread, the same toast is posted to the UI thread instead of being
            // shown from the calling thread.
            ThreadUtils.runOnUiThread {
                Toast.makeText(
                    context,
                    if (msg.isNullOrEmpty()) "当前网络不给力，请稍后再试"
                    else msg,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
