/*
 * Lists a request's stages and outcomes; the request helpers map the failing statuses to failure
 * values.
 */
package com.nio.lego.lib.core.network

import androidx.annotation.Keep

@Keep
enum class RequestStatus {
    /**
     * 开始请求时调用
     */
    LOADING,

    /**
     * 获取数据成功时调用
     */
    SUCCESS,

    /**
     * 发生异常，如网络错误等，未到达服务端
     */
    EXCEPTION_FAIL,

    /**
     * 到达服务端但失败
     */
    SERVER_FAIL,

    /**
     * 鉴权失败
     */
    AUTH_FAIL
}
