package com.solmevia.skyupdate.basesdk.net

/**
 * 用于标记接口的基础域名地址
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Host(
    /**
     * 基础域名地址 例如：https://www.baidu.com
     */
    val url: String
)
