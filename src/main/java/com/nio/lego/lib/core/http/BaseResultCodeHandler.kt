package com.nio.lego.lib.core.http

/**
 * 业务后端错误码解析，根据实际业务场景进行配置
 *
 */
interface BaseResultCodeHandler {

    /**
     * 处理SSL握手异常
     */
    fun processSSLHandshakeException(throwable: Throwable?): Boolean

    /**
     * 鉴权失败处理
     */
    fun authFailed(dataResponse: DataResponse<*>?): Boolean

    /**
     * server code和展示信息的转换
     */
    fun toDisplayMsg(
        resultCode: String?,
        dataResponse: DataResponse<*>?,
        throwable: Throwable?
    ): String?
}
