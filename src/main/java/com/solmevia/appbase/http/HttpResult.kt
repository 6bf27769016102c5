package com.solmevia.appbase.http

import androidx.annotation.Keep

import java.io.Serializable

/*
 * HttpResult.kt
 * 
 * 功能描述：HTTP请求结果封装类，用于统一处理API响应结果
 * 
 * 主要功能：
 * - 响应数据封装：data泛型支持各种数据类型
 * - 状态码处理：errorCode表示请求状态
 * - 错误信息：errorMsg提供错误描述
 * - 序列化支持：Serializable接口支持数据传输
 * 
 * 数据字段说明：
 * - data: 响应数据主体，泛型支持任意数据类型
 * - errorCode: 错误状态码，默认-1
 * - errorMsg: 错误信息描述
 * 
 * 做什么：定义统一的API响应数据结构
 * 怎么做：通过泛型T支持各种响应数据类型，配合状态码和错误信息实现完整的结果封装
 */
@Keep
open class HttpResult<T> : Serializable {
    /**
     * 请求/响应数据
     */
    var data: T? = null

    /**
     * 接口响应状态码
     * 正常时为0,默认值为-1
     */
    var errorCode: Int = -1

    /**
     * 错误信息
     */
    var errorMsg: String? = null

    /**
     * The outcome as BaseHttpRepository reads it: STATUS_SUCCEEDED for errorCode 0, else
     * STATUS_ERROR with msg.
     */
    val status: Int
        get() = if (errorCode == 0) STATUS_SUCCEEDED else STATUS_ERROR

    val msg: String?
        get() = errorMsg

    companion object {
        const val STATUS_SUCCEEDED = 0
        const val STATUS_ERROR = 1
    }
}
