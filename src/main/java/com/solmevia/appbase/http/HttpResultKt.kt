/*
 * Two null-safe success checks for HttpResult: isSucc1 needs errorCode 0 and non-null data, while
 * isSucc2 accepts errorCode 0 alone.
 */
@file:JvmName("HttpResultKt")

package com.solmevia.appbase.http

/**
 * HTTP结果扩展函数 - 方式一
 * 
 * 做什么：提供基于数据存在性的成功状态判断
 * 怎么做：检查errorCode为0且data不为空
 */
fun <T> HttpResult<T>?.isSucc1(): Boolean {
    if (null == this) return false

    if (0 != errorCode) return false

    // With errorCode 0 but null data, this still returns false.
    return data != null
}

/**
 * HTTP结果扩展函数 - 方式二
 * 
 * 做什么：提供基于状态码的成功状态判断
 * 怎么做：仅检查errorCode是否为0，不关心data是否存在
 */
fun <T> HttpResult<T>?.isSucc2(): Boolean {
    if (null == this) return false

    return 0 == errorCode
}
