/*
 * Holds a global switch checked when building response error text.
 */
package com.nio.lego.lib.core.http

/**
 * 功能描述：接口配置
 */
object HttpConfig {
    var isShowRequestId = false

}
