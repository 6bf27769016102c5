package com.nio.lego.lib.core.network

/**
 * 认证失败处理入口
 */
object AuthFailedHelper {

    /**
     * 认证失败处理器
     */
    var authFailedHandler: OnAuthFailedHandler? = null

}
