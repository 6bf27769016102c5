/*
 * Extension functions that turn raw BaseResponse flows into status-tagged results that an observer
 * can react to. toLiveData runs toDetailResponse, which assigns each response a RequestStatus,
 * posts auth-failure callbacks to the main thread and turns thrown exceptions into responses. It
 * then puts a loading response first, drops repeated statuses and exposes the result as LiveData.
 * show observes that LiveData and routes each value to the matching LiveDataPage callback.
 */
package com.nio.lego.lib.core.network

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.nio.lego.lib.core.utils.ThreadUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The single emit runs on the IO dispatcher because of flowOn.
 */
fun <T> T.asFlow(): Flow<T> {
    val that = this
    return flow { emit(that) }.flowOn(Dispatchers.IO)
}

/**
 * 过滤RequestStatus.AUTH_FAIL
 */
fun <T> BaseResponse<T>.isNeedLogin(): Boolean {
    // A null errData, a missing sub_code or any sub_code outside this list gives false.
    return this.errData?.let {
        if (it.containsKey("sub_code")) {
            it["sub_code"].equals("access_expired") ||
                    it["sub_code"].equals("all_expired") ||
                    it["sub_code"].equals("appid_need_login") ||
                    it["sub_code"].equals("deviceid_need_login") ||
                    it["sub_code"].equals("wrong_token_type") ||
                    it["sub_code"].equals("wrong_token_env")
        } else {
            false
        }
    } ?: false
}

/**
 * Only the exact sub_code "access_invalid" counts; toDetailResponse checks this before
 * isNeedLogin, so this case runs the token callback rather than the login one.
 */
fun <T> BaseResponse<T>.isTokenInvalid(): Boolean {
    return this.errData?.let {
        if (it.containsKey("sub_code")) {
            it["sub_code"].equals("access_invalid")
        } else {
            false
        }
    } ?: false
}

@Keep
fun <T> Flow<BaseResponse<T>>.toDetailResponse(context: CoroutineContext = Dispatchers.IO): Flow<BaseResponse<T>> {
    return map {
        // Responses that already carry a status pass through unchanged.
        if (it.status == null) {
            if (it.success()) {
                it.status = RequestStatus.SUCCESS
            } else {
                // 授权异常的处理
                if (AuthFailedHelper.authFailedHandler?.onCustomProcess(it) == true) {
                    // 业务接入方的自定义处理
                } else {
                    // Reached only when no custom handler claimed the response; a claimed response
                    // keeps a null status, which show routes to fail.
                    if (it.authFail()) {
                        it.status = RequestStatus.AUTH_FAIL

                        // 授权失败后Token失效
                        if (it.isTokenInvalid()) {
                            // The map runs on the given context (IO by default), so handler
                            // callbacks are posted to the main thread.
                            ThreadUtils.get().executeMain {
                                AuthFailedHelper.authFailedHandler?.onTokenInvalid()
                            }
                        } else if (it.isNeedLogin()) {
                            // 常见的业务处理-跳转登录
                            ThreadUtils.get().executeMain {
                                AuthFailedHelper.authFailedHandler?.onNeedLogin()
                            }
                        }
                    } else {
                        it.status = RequestStatus.SERVER_FAIL
                    }
                }
            }
        }
        it
    }.catch {
        // Any exception thrown upstream, including inside map, becomes one response and then the
        // flow completes.
        emit(CrowdedResponse.dispatchException<T>(it))
    }.flowOn(context)
}

/**
 * 观察请求结果
 *
 * @param lambda 通过该函数，将业务方关注的回调都进行执行，包括 Loading/Success/Fail 等状态回调
 * @see [com.nio.lego.lib.core.network.LiveDataPage]
 */
fun <T> LiveData<BaseResponse<T>>.show(
    owner: LifecycleOwner,
    lambda: LiveDataPage<T>.() -> Unit
) {
    observe(owner) {
        // A fresh LiveDataPage is built and the lambda re-run for every emitted value.
        val liveDataPage = LiveDataPage<T>()
        lambda(liveDataPage)
        when (it.status) {
            RequestStatus.LOADING ->
                liveDataPage.loading?.invoke(it)
            RequestStatus.SUCCESS ->
                liveDataPage.success?.invoke(it)
            RequestStatus.SERVER_FAIL ->
                liveDataPage.fail?.invoke(it)
            // Without an error or authFail callback, these statuses fall back to fail.
            RequestStatus.EXCEPTION_FAIL ->
                (liveDataPage.error ?: liveDataPage.fail)?.invoke(it)
            RequestStatus.AUTH_FAIL ->
                (liveDataPage.authFail ?: liveDataPage.fail)?.invoke(it)
            else ->
                liveDataPage.fail?.invoke(it)
        }
    }
}

/**
 * Only the scope's coroutine context is used. Consecutive responses with equal status collapse:
 * LOADING, SUCCESS, SUCCESS reaches observers as LOADING, SUCCESS.
 */
fun <T> Flow<BaseResponse<T>>.toLiveData(scope: CoroutineScope = GlobalScope): LiveData<BaseResponse<T>> {
    return toDetailResponse()
        .onStart { emit(BaseResponse.newLoading<T>()) }
        // 连续相同状态只保留第一个
        .distinctUntilChanged { old, new -> old.status == new.status }
        .asLiveData(context = scope.coroutineContext)
}
