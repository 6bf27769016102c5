/*
 * Initialization stages; the order they are declared in matters, because initializers compare
 * ordinals.
 */
package com.nio.lego.lib.core.init

enum class InitStage {

    /**
     * attachBaseContext() 之后相应回调中初始化组件
     */
    ATTACH_BASE_CONTEXT,

    /**
     * 在隐私合规检查前初始化
     */
    BEFORE_PRIVACY,

    /**
     * 隐私合规检查后初始化
     */
    AFTER_PRIVACY,
}
