/*
 * Fixed set of result codes whose toString gives the lowercase wire value instead of the constant
 * name.
 */
package com.nio.lego.lib.core.http

import androidx.annotation.Keep

@Keep
enum class ResultCode(var value: String) {
    /**
     * 成功
     */
    SUCCESS("success"),

    /**
     * 操作频繁
     */
    FREQUENT_OPERATION("frequent_operation"),

    /**
     * 邮箱已注册
     */
    EMAIL_REGISTERED("email_registered"),

    /**
     * 资源不存在
     */
    RESOURCE_NOT_FOUND("resource_not_found"),

    /**
     * 身份验证失败
     */
    AUTH_FAILED("auth_failed");

    /**
     * Returns value, so string templates print "auth_failed" rather than AUTH_FAILED.
     */
    override fun toString(): String {
        return value
    }
}
