package com.nio.lego.lib.core.init

import android.content.Context

/**
 * Implementations need a no-arg constructor, and create() must return non-null.
 */
interface LgInitializer<T> {

    val stage: InitStage

    val processName: String?

    /**
     * 获取依赖的 Initializer，在当前 Initializer 执行之前完成依赖的 Initializer 的初始化
     * @return 依赖的 Initializer 列表
     */
    fun dependencies(): MutableList<Class<out LgInitializer<*>>>

    /**
     * 创建并初始化对象
     * @param context Context
     * @return 创建并初始化好的对象
     */
    fun create(context: Context): T

    /**
     * 是否在主线程执行初始化操作
     * 如果是 true，则在主线程执行，否则在子线程执行
     */
    val mustInMainThread: Boolean
}
